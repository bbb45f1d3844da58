/*
 * Shows appointment notices as a RecyclerView list. setMessageList swaps in the rows and refreshes
 * the whole list. onCreateViewHolder inflates one text layout for every position. onBindViewHolder
 * fills each row with a fixed appointment icon, the row's content and its formatted creation time.
 * The list starts null, so nothing is shown until setMessageList is called.
 */
package com.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.common.utils.date.DateUtil;
import cn.com.garlevel.common.widget.CircularImage;

import com.im.R;
import com.im.http.result.AppointmentListResultBean;

import java.util.Date;
import java.util.List;

public class AppointmentInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AppointmentListResultBean.AppointmentMessageListBean.RowsBean> messageList;

    public AppointmentInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new AppointmentInfoTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.text_appointment_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only positions below getItemCount reach this method, so the list is non-null here.
        AppointmentListResultBean.AppointmentMessageListBean.RowsBean bean = messageList.get(position);
        // Always true, since onCreateViewHolder builds only this holder type.
        if (holder instanceof AppointmentInfoTextViewHolder) {
            AppointmentInfoTextViewHolder viewHolder = (AppointmentInfoTextViewHolder) holder;
            viewHolder.iv_userhead.setImageResource(R.mipmap.news_appointment);
            viewHolder.tv_chatcontent.setText(bean.content);
            // dtCreate is read as epoch milliseconds, and the pattern puts two spaces between the
            // date part and the hours and minutes.
            String date = DateUtil.dateToString(new Date(bean.dtCreate), "yyyy-MM-dd  HH:mm");
            viewHolder.tv_timestamp.setText(date);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setMessageList is called, counts as empty rather than throwing.
        return messageList == null ? 0 : messageList.size();
    }

    public void setMessageList(List<AppointmentListResultBean.AppointmentMessageListBean.RowsBean> messageList) {
        this.messageList = messageList;
        // Every row is redrawn because the whole list reference is replaced at once.
        notifyDataSetChanged();
    }

    public class AppointmentInfoTextViewHolder extends RecyclerView.ViewHolder {
        public CircularImage iv_userhead;
        public TextView tv_chatcontent;
        public TextView tv_timestamp;

        public AppointmentInfoTextViewHolder(View itemView) {
            super(itemView);
            iv_userhead = (CircularImage) itemView.findViewById(R.id.iv_userhead);
            tv_chatcontent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            tv_timestamp = (TextView) itemView.findViewById(R.id.tv_timestamp);
        }
    }
}
