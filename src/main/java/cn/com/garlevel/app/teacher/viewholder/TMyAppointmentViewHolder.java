/*
 * Holds the views of one appointment row in a teacher's list; the constructor looks them up once
 * from the item view. The row sits inside a SwipeMenuLayout that reveals a cancel entry. Every
 * field is public and assigned only in the constructor; nothing in this class sets text, images or
 * listeners.
 */
package cn.com.garlevel.app.teacher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.widget.smrv.SwipeMenuLayout;

/**
 * 教师的预约条目：左滑出现取消按钮
 */
public class TMyAppointmentViewHolder extends RecyclerView.ViewHolder {

    public SwipeMenuLayout menuLayout;
    public ImageView civ_avatar;
    public TextView tv_student_name;
    public TextView tv_time;
    public TextView mTvCountDownTime;
    public View mVRemindTip;
    public View mBtnRemind;
    public View mBtnCourse;
    public TextView mTvCancel;

    public TMyAppointmentViewHolder(View itemView) {
        super(itemView);
        // The item layout must contain each id: a missing id leaves its field null, and a view of
        // another type makes the cast throw ClassCastException.
        menuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_menu);
        civ_avatar = (ImageView) itemView.findViewById(R.id.civ_avatar);
        tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        mTvCountDownTime = (TextView) itemView.findViewById(R.id.tv_count_down_time);
        mVRemindTip = itemView.findViewById(R.id.v_remind_tip);
        mBtnRemind = itemView.findViewById(R.id.btn_remind);
        mBtnCourse = itemView.findViewById(R.id.btn_course);
        mTvCancel = (TextView) itemView.findViewById(R.id.tv_cancel);
    }
}
