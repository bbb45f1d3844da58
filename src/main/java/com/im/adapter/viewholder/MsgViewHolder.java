/*
 * Holds the views of one message-list row for a RecyclerView adapter. Each view is looked up by id
 * once, in the constructor, so binding code can set them directly through the public fields
 * without repeated searches. The row sits inside a SwipeMenuLayout, and tv_delete is kept as a
 * plain View.
 */
package com.im.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.common.widget.smrv.SwipeMenuLayout;

import com.im.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MsgViewHolder extends RecyclerView.ViewHolder {
    public SwipeMenuLayout sml_view;
    public CircleImageView civ_icon;
    public TextView tv_group_type;
    public TextView tv_msg_name;
    public TextView tv_msg_time;
    public TextView tv_msg;
    public TextView tv_msg_count;
    public View tv_delete;

    public MsgViewHolder(View itemView) {
        super(itemView);
        sml_view = itemView.findViewById(R.id.sml_view);
        civ_icon = itemView.findViewById(R.id.civ_icon);
        tv_group_type = itemView.findViewById(R.id.tv_group_type);
        tv_msg_name = itemView.findViewById(R.id.tv_msg_name);
        tv_msg_time = itemView.findViewById(R.id.tv_msg_time);
        tv_msg = itemView.findViewById(R.id.tv_msg);
        tv_msg_count = itemView.findViewById(R.id.tv_msg_count);
        tv_delete = itemView.findViewById(R.id.tv_delete);
    }
}
