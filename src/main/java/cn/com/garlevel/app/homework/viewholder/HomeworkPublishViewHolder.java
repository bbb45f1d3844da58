/*
 * Holds the views of one published-homework list row, looked up once by id in the constructor so
 * an adapter can bind rows without repeated findViewById calls. The row sits in a SwipeMenuLayout
 * whose modify and delete labels are exposed beside the title, content, icon, publisher avatar,
 * name and times.
 */
package cn.com.garlevel.app.homework.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.widget.smrv.SwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeworkPublishViewHolder extends RecyclerView.ViewHolder {

	public TextView tv_top_time;
	public SwipeMenuLayout sml_view;
	public ImageView iv_homework_icon;
	public TextView tv_homework_title;
	public TextView tv_homework_content;
	public CircleImageView civ_publish_head;
	public TextView tv_publish_name;
	public TextView tv_publish_time;
	public TextView tv_modify;
	public TextView tv_delete;

	/**
	 * Each field takes the result of findViewById, so it is null if the inflated layout lacks that
	 * id.
	 */
	public HomeworkPublishViewHolder(View itemView) {
		super(itemView);
		tv_top_time = (TextView) itemView.findViewById(R.id.tv_top_time);
		sml_view = (SwipeMenuLayout) itemView.findViewById(R.id.sml_view);
		iv_homework_icon = (ImageView) itemView.findViewById(R.id.iv_homework_icon);
		tv_homework_title = (TextView) itemView.findViewById(R.id.tv_homework_title);
		tv_homework_content = (TextView) itemView.findViewById(R.id.tv_homework_content);
		civ_publish_head = (CircleImageView) itemView.findViewById(R.id.civ_publish_head);
		tv_publish_name = (TextView) itemView.findViewById(R.id.tv_publish_name);
		tv_publish_time = (TextView) itemView.findViewById(R.id.tv_publish_time);
		tv_modify = (TextView) itemView.findViewById(R.id.tv_modify);
		tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
	}
}
