/*
 * Feeds a group-details grid with member avatars and nicknames, showing at most twelve members
 * until showAllMembers(true) lifts the cap. getCount decides how many cells exist, and getView
 * binds the member at each position, reusing recycled cells through a holder stored as the view's
 * tag. The member list is kept by reference, not copied.
 */
package com.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.im.R;
import com.im.http.result.MembersBaseInfoResultBean;

import java.util.List;

public class GroupDetailsGridAdapter extends BaseAdapter {

    private List<MembersBaseInfoResultBean.ChatGroupMemberPageBean.RowsBean> mMembers;
    private Context mContext;
    private boolean mIsShowAllMembers;
    /**
     * Number of cells shown while the grid is collapsed.
     */
    private int Show_Max = 12;

    public GroupDetailsGridAdapter(Context context, List<MembersBaseInfoResultBean.ChatGroupMemberPageBean.RowsBean> members) {
        mContext = context;
        mMembers = members;
    }

    @Override
    public int getCount() {
        if (mMembers != null && mMembers.size() > 0) {
            // With 20 members this gives 12 collapsed and 20 expanded; with 5 members it gives 5
            // either way.
            return mIsShowAllMembers ? mMembers.size() : (mMembers.size() > Show_Max ? Show_Max : mMembers.size());
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new cell is inflated and its views looked up only once, then the holder is stored as
        // the tag so later reuse skips findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_group_details_members_item, null);

            vh.circularImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
            vh.textView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // position is below getCount, which never exceeds the list size, so this lookup stays in
        // range.
        MembersBaseInfoResultBean.ChatGroupMemberPageBean.RowsBean rowsBean = mMembers.get(position);
        vh.textView.setText(rowsBean.memberNickName);
        vh.circularImage.setImageURI(rowsBean.memberAvatar);

        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView circularImage;
        TextView textView;
    }

    public void showAllMembers(boolean isShowAllMembers) {
        mIsShowAllMembers = isShowAllMembers;
        // This changes what getCount returns, so the grid is rebuilt for the new cap to show.
        notifyDataSetChanged();
    }
}
