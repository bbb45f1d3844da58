/*
 * Lists the students of one homework in a HeadRecyclerAdapter; each row shows the student's avatar
 * and name plus a status area. finishedFlag, set from outside, decides for every row which status
 * area appears. The submitted area is coloured and worded by the comment state. The not-submitted
 * area shows either read-status text or a reminder button. Tapping that button reports the
 * student's account id through the SendRemindCallBack given to the constructor.
 */
package cn.com.garlevel.app.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.result.HomeworkTeacherDetailResultBean;
import cn.com.garlevel.common.adapter.HeadRecyclerAdapter;

import com.ll.utils.bitmap.BitmapUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class THomeworkDetailsAdapter extends HeadRecyclerAdapter<HomeworkTeacherDetailResultBean.StudentListBean> {

    private Context context;

    /**
     * May be null; the click handler checks it before calling.
     */
    private SendRemindCallBack mSendRemindCallBack;

    public THomeworkDetailsAdapter(Context context, SendRemindCallBack sendRemindCallBack) {
        this.context = context;
        this.mSendRemindCallBack = sendRemindCallBack;
    }

    /**
     * Defaults to false, so rows show the not-submitted area until it is set. Setting it does not
     * rebind anything by itself, so existing rows change only when they are bound again.
     */
    private boolean finishedFlag;

    public void setFinishedFlag(boolean finishedFlag) {
        this.finishedFlag = finishedFlag;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        int resLayout = R.layout.homework_details_item;
        // Inflated with the parent but not attached, so RecyclerView can add the view itself and
        // the row gets the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(resLayout, parent, false);
        return new THomeworkDetailsViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder surpriseHolder, int realPosition, final HomeworkTeacherDetailResultBean.StudentListBean bean) {
        THomeworkDetailsViewHolder viewHolder = (THomeworkDetailsViewHolder) surpriseHolder;

        //空的占位项不显示内容
        if (bean.isNull) {
            viewHolder.itemView.setVisibility(View.INVISIBLE);
        } else {
            // Visibility must be reset here because a holder that last showed a placeholder can be
            // reused for a real student.
            viewHolder.itemView.setVisibility(View.VISIBLE);

            BitmapUtil.loadPeople(viewHolder.civ_publish_head, bean.avatarOri);
            viewHolder.tv_student_name.setText(bean.nickName);

            if (finishedFlag) {
                //显示已提交提示
                viewHolder.rl_submitted_tip.setVisibility(View.VISIBLE);
                //隐藏未提交提示
                viewHolder.rl_uncommitted_tip.setVisibility(View.GONE);

                // Even values (0 and 2) use the not-evaluated colour and odd values (1 and 3) use
                // the evaluated one. Values 0 and 1 take the strings named first, and 2 and 3 take
                // the strings named second. Any other value leaves the text and colour from the
                // holder's previous bind.
                switch (bean.isComment) {
                    case 0:
                        viewHolder.tv_submitted_tip.setTextColor(context.getResources().getColor(R.color.homework_details_no_evaluate));
                        viewHolder.tv_submitted_tip.setText(context.getResources().getString(R.string.homework_details_first_no_evaluate));
                        break;
                    case 1:
                        viewHolder.tv_submitted_tip.setTextColor(context.getResources().getColor(R.color.homework_details_evaluate));
                        viewHolder.tv_submitted_tip.setText(context.getResources().getString(R.string.homework_details_first_evaluate));
                        break;
                    case 2:
                        viewHolder.tv_submitted_tip.setTextColor(context.getResources().getColor(R.color.homework_details_no_evaluate));
                        viewHolder.tv_submitted_tip.setText(context.getResources().getString(R.string.homework_details_second_no_evaluate));
                        break;
                    case 3:
                        viewHolder.tv_submitted_tip.setTextColor(context.getResources().getColor(R.color.homework_details_evaluate));
                        viewHolder.tv_submitted_tip.setText(context.getResources().getString(R.string.homework_details_second_evaluate));
                        break;
                    default:
                        break;
                }
            } else {

                //隐藏已提交提示
                viewHolder.rl_submitted_tip.setVisibility(View.GONE);
                //显示未提交提示
                viewHolder.rl_uncommitted_tip.setVisibility(View.VISIBLE);

                // readState 0 shows the reminder button instead of read-status text. The listener
                // is set again on each bind so it captures this row's bean; otherwise a recycled
                // holder would send the previous student's account id.
                if (bean.readState == 0) {
                    //隐藏阅读状态文字
                    viewHolder.tv_uncommitted_tip.setVisibility(View.GONE);
                    //显示箱子图标
                    viewHolder.btn_suitcase.setVisibility(View.VISIBLE);

                    viewHolder.btn_suitcase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mSendRemindCallBack != null) {
                                mSendRemindCallBack.sendRemind(bean.accountId);
                            }
                        }
                    });
                } else {
                    //显示阅读状态文字
                    viewHolder.tv_uncommitted_tip.setVisibility(View.VISIBLE);
                    //隐藏箱子图标
                    viewHolder.btn_suitcase.setVisibility(View.GONE);

                    // hasRead 0 shows the unread string. Any other value shows the read string,
                    // with readTime filled into its format argument.
                    if (bean.hasRead == 0) {
                        viewHolder.tv_uncommitted_tip.setText(context.getString(R.string.homework_details_no_read));
                    } else {
                        viewHolder.tv_uncommitted_tip.setText(context.getString(R.string.homework_details_read, bean.readTime));
                    }
                }
            }
        }

    }

    class THomeworkDetailsViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView civ_publish_head;
        public TextView tv_student_name;
        public View rl_uncommitted_tip;
        public TextView tv_uncommitted_tip;
        public Button btn_suitcase;
        public View rl_submitted_tip;
        public TextView tv_submitted_tip;

        public THomeworkDetailsViewHolder(View itemView) {
            super(itemView);

            civ_publish_head = (CircleImageView) itemView.findViewById(R.id.civ_publish_head);
            tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
            rl_uncommitted_tip = itemView.findViewById(R.id.rl_uncommitted_tip);
            tv_uncommitted_tip = (TextView) itemView.findViewById(R.id.tv_uncommitted_tip);
            btn_suitcase = (Button) itemView.findViewById(R.id.btn_suitcase);
            rl_submitted_tip = itemView.findViewById(R.id.rl_submitted_tip);
            tv_submitted_tip = (TextView) itemView.findViewById(R.id.tv_submitted_tip);

        }
    }

    /**
     * Implemented by the owner to send a reminder to the student with the given account id; it is
     * called only from the reminder button.
     */
    public interface SendRemindCallBack {
        void sendRemind(int accountId);
    }

}
