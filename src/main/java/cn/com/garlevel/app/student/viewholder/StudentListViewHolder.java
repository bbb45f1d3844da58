/*
 * Caches the views of one ranking row when the holder is created: ranking, circular photo, name,
 * time and a progress bar.
 */
package cn.com.garlevel.app.student.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.garlevel.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 排行榜条目：名次、头像、名字、时长、进度
 */
public class StudentListViewHolder extends RecyclerView.ViewHolder {

    public TextView tvRanking;
    public CircleImageView civPhoto;
    public TextView tvName;
    public TextView tvTime;
    public ProgressBar pbProgress;

    public StudentListViewHolder(View itemView) {
        super(itemView);
        tvRanking = (TextView) itemView.findViewById(R.id.tv_ranking);
        civPhoto = (CircleImageView) itemView.findViewById(R.id.civ_photo);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        pbProgress = (ProgressBar) itemView.findViewById(R.id.pb_progress);
        // Fixes the range at 0-100 so binding code passes a percentage; setProgress(40) fills two
        // fifths of the bar.
        pbProgress.setMax(100);
    }
}
