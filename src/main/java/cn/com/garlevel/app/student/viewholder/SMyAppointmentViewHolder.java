/*
 * Holds the views of one student appointment row, each looked up once when the holder is created
 * so binding code can set them directly. They are a swipe menu container, avatar, teacher name,
 * time, countdown text, call button and cancel text.
 */
package cn.com.garlevel.app.student.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.widget.smrv.SwipeMenuLayout;

/**
 * 学生的预约条目：老师、时间、倒计时、呼叫，左滑出现取消按钮
 */
public class SMyAppointmentViewHolder extends RecyclerView.ViewHolder {

    public SwipeMenuLayout menuLayout;
    public ImageView civ_avatar;
    public TextView tv_teacher_name;
    public TextView tv_time;
    public TextView mTvCountDownTime;
    public View mBtnCall;
    public TextView mTvCancel;

    public SMyAppointmentViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id missing from the item layout, so every id here must
        // exist in it.
        menuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_menu);
        civ_avatar = (ImageView) itemView.findViewById(R.id.civ_avatar);
        tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        mTvCountDownTime = (TextView) itemView.findViewById(R.id.tv_count_down_time);
        // Kept as a plain View, so any view type with this id can serve as the call button.
        mBtnCall = itemView.findViewById(R.id.btn_call);
        mTvCancel = (TextView) itemView.findViewById(R.id.tv_cancel);
    }
}
