/*
 * Caches the views of one collected-homework list row by id in the constructor, so a RecyclerView
 * adapter can bind the title, content, icon, completion mark, publisher avatar, name and times
 * directly, without a swipe menu.
 */
package cn.com.garlevel.app.homework.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SHomeworkCollectionViewHolder extends RecyclerView.ViewHolder {

	public TextView tv_top_time;
	public ImageView iv_homework_icon;
	public ImageView iv_homework_complete;
	public TextView tv_homework_title;
	public TextView tv_homework_content;
	public CircleImageView civ_publish_head;
	public TextView tv_publish_name;
	public TextView tv_publish_time;

	/**
	 * Lookups run once per created holder and recycled rows reuse these references; a missing id
	 * leaves its field null.
	 */
	public SHomeworkCollectionViewHolder(View itemView) {
		super(itemView);
		tv_top_time = (TextView) itemView.findViewById(R.id.tv_top_time);
		iv_homework_icon = (ImageView) itemView.findViewById(R.id.iv_homework_icon);
		iv_homework_complete = (ImageView) itemView.findViewById(R.id.iv_homework_complete);
		tv_homework_title = (TextView) itemView.findViewById(R.id.tv_homework_title);
		tv_homework_content = (TextView) itemView.findViewById(R.id.tv_homework_content);
		civ_publish_head = (CircleImageView) itemView.findViewById(R.id.civ_publish_head);
		tv_publish_name = (TextView) itemView.findViewById(R.id.tv_publish_name);
		tv_publish_time = (TextView) itemView.findViewById(R.id.tv_publish_time);
	}
}
