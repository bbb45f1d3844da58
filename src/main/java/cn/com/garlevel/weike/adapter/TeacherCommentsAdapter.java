/*
 * Renders a teacher's student comments, one row per comment with name, time, rating, text and
 * avatar. setDatas replaces the backing list and fills in missing avatars before refreshing the
 * list. getView reads the row at the given position.
 */
package cn.com.garlevel.weike.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.common.BaseListAdapter;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.http.result.TeacherCommentsResultBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 学生对老师的评论列表
 */
public class TeacherCommentsAdapter extends BaseListAdapter<TeacherCommentsResultBean.Row> {

    /**
     * Starts with an empty list, so getView has nothing to show until setDatas is called.
     */
    public TeacherCommentsAdapter(Context context) {
        super(context, new ArrayList<TeacherCommentsResultBean.Row>());
    }

    /**
     * @param rows          评论
     * @param defaultAvatar 评论者没有头像时显示的头像
     */
    public void setDatas(List<TeacherCommentsResultBean.Row> rows, String defaultAvatar) {
        // Replaces rather than appends; passing null rows leaves the list empty.
        datas.clear();
        if (rows != null) {
            for (TeacherCommentsResultBean.Row row : rows) {
                // Writes the fallback into the caller's Row objects themselves, so they keep it
                // after this call.
                if (TextUtils.isEmpty(row.avatarOri)) {
                    row.avatarOri = defaultAvatar;
                }
                datas.add(row);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(convertView, parent, R.layout.wk_item_teacher_comment);
        TeacherCommentsResultBean.Row row = datas.get(position);
        // The rating is printed with one decimal under a fixed Chinese locale, so 4.0 shows as
        // "4.0" on any device.
        ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(row.nickName);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(row.dtCreateStr);
        ((TextView) convertView.findViewById(R.id.tv_rating)).setText(String.format(Locale.CHINA, "%.1f", row.rating));
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(row.content);
        Glide.with(context).load(row.avatarOri).placeholder(R.mipmap.wk_default_image).centerCrop().into(ivAvatar);
        return convertView;
    }
}
