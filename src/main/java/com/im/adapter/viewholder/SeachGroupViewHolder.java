/*
 * Holds the avatar and group-name views of one group search row, found by id once when the holder
 * is created, so an adapter can bind them directly.
 */
package com.im.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.im.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SeachGroupViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView civ_avatar;
    public TextView tv_group_name;

    public SeachGroupViewHolder(View itemView) {
        super(itemView);
        civ_avatar = itemView.findViewById(R.id.civ_avatar);
        tv_group_name = itemView.findViewById(R.id.tv_group_name);

    }
}
