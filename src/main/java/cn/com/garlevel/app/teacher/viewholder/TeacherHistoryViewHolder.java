/*
 * Holds the views of one practice-record row for a teacher: the student's avatar and name, the
 * time, the amount, and the student's star rating and comment. The constructor looks each view up
 * once from the item view. It puts the five star images into a list in order, so a rating can be
 * drawn by looping over indexes.
 */
package cn.com.garlevel.app.teacher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师陪练记录条目：学生、时间、金额，以及学生的评价（星级、内容）
 */
public class TeacherHistoryViewHolder extends RecyclerView.ViewHolder {

    public ImageView civ_avatar;
    public TextView tv_name;
    public TextView tv_time;
    public TextView tv_money;
    public TextView tv_comment;
    public TextView tv_no_comment;
    /**
     * The constructor adds exactly five entries, iv_star_1 at index 0 through iv_star_5 at index
     * 4. The initial capacity of 5 only sizes the backing array.
     */
    public List<ImageView> iv_star_list = new ArrayList<>(5);

    public TeacherHistoryViewHolder(View itemView) {
        super(itemView);
        civ_avatar = (ImageView) itemView.findViewById(R.id.civ_avatar);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        tv_no_comment = (TextView) itemView.findViewById(R.id.tv_no_comment);
        iv_star_list.add((ImageView) itemView.findViewById(R.id.iv_star_1));
        iv_star_list.add((ImageView) itemView.findViewById(R.id.iv_star_2));
        iv_star_list.add((ImageView) itemView.findViewById(R.id.iv_star_3));
        iv_star_list.add((ImageView) itemView.findViewById(R.id.iv_star_4));
        iv_star_list.add((ImageView) itemView.findViewById(R.id.iv_star_5));
    }
}
