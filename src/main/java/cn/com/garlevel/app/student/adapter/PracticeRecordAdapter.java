/*
 * Binds each practice record row to its avatar, name, time and duration, then decides three
 * optional controls from the record and the fragment. The play button shows when the record has a
 * URL or the fragment reports a local recording for its call id. Upload shows when only the local
 * recording exists and the row is not in batch mode, and the check box shows only in batch mode.
 * Play clicks call the fragment and comment clicks open the comment screen, while upload and check
 * clicks go out as events on the default EventBus.
 */
package cn.com.garlevel.app.student.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.result.RecordResultBean;
import cn.com.garlevel.app.student.adapter.item.VoiceRecordCheckEvent;
import cn.com.garlevel.app.student.adapter.item.VoiceRecordUploadEvent;
import cn.com.garlevel.app.student.fragment.PracticeRecordFragment;
import cn.com.garlevel.app.ui.ShowTeacherCommentOnStudentActivity;
import cn.com.garlevel.common.utils.bitmap.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 学生的陪练记录：老师、时间、时长，录音播放与上传，老师的评价；批量上传时显示勾选框
 */
public class PracticeRecordAdapter extends RecyclerView.Adapter<PracticeRecordAdapter.RecordViewHolder> {

    /**
     * Held by reference; setData swaps the list without notifying the adapter.
     */
    private List<RecordResultBean.WorkRecordPage.RowsEntity> data;
    private PracticeRecordFragment mFragment;

    public PracticeRecordAdapter(List<RecordResultBean.WorkRecordPage.RowsEntity> data, PracticeRecordFragment fragment) {
        this.data = data;
        this.mFragment = fragment;
    }

    public void setData(List<RecordResultBean.WorkRecordPage.RowsEntity> data) {
        this.data = data;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.practice_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecordViewHolder holder, int position) {
        final RecordResultBean.WorkRecordPage.RowsEntity bean = data.get(position);
        // callId is made a string once and used as the key for the local lookup and both events.
        final String callId = String.valueOf(bean.callId);
        BitmapUtils.loadPeople(holder.itemView.getContext(), holder.civ_avatar, bean.avatarOri);
        holder.tv_name.setText(bean.nickName);
        holder.tv_time.setText(bean.dtCreateStr);
        // Splits seconds into minutes and seconds; for example, 125 s gives 2 and 5.
        holder.tv_duration.setText(holder.itemView.getContext().getString(R.string.s_record_duration,
                bean.durationSec / 60, bean.durationSec % 60));

        // 录音：已上传或本地有录音时可以播放
        boolean inLocal = mFragment.isExistsInLocal(callId);
        // An uploaded URL or a local recording is enough to allow playing.
        boolean canPlay = !TextUtils.isEmpty(bean.recordUrl) || inLocal;
        holder.iv_play.setVisibility(canPlay ? View.VISIBLE : View.GONE);
        // The icon is reset on every bind because a recycled view may still carry the image set
        // for an earlier row.
        holder.iv_play.setImageResource(R.mipmap.student_voice_play);
        holder.iv_play.setTag(bean.recordUrl);
        // The URL goes into the tag and is the key under which the view is handed to the fragment;
        // rows without a URL pass an empty or null key.
        mFragment.addPlayViews(bean.recordUrl, holder.iv_play);
        holder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.play(bean);
            }
        });

        // 本地录音还没上传
        boolean needUpload = inLocal && TextUtils.isEmpty(bean.recordUrl);
        // For example, a local recording with no URL shows upload in normal mode, but in batch
        // mode (isMove) the check box takes its place.
        holder.tv_upload.setVisibility(needUpload && !bean.isMove ? View.VISIBLE : View.GONE);
        holder.tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new VoiceRecordUploadEvent(callId));
            }
        });

        // 批量上传时的勾选框
        holder.cb_check.setVisibility(bean.isMove ? View.VISIBLE : View.GONE);
        // The listener is cleared before setChecked so restoring the stored state cannot fire a
        // listener left from an earlier bind; user taps are reported through onClick instead.
        holder.cb_check.setOnCheckedChangeListener(null);
        holder.cb_check.setChecked(bean.isCheck);
        holder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the box's state after the tap; bean.isCheck is not changed
                // here, so the handler must update it or the box reverts on the next bind.
                EventBus.getDefault().post(new VoiceRecordCheckEvent(callId, holder.cb_check.isChecked()));
            }
        });

        // 老师的评价
        holder.tv_comment.setVisibility(bean.teaComment == 1 ? View.VISIBLE : View.GONE);
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to Activity, so the list must be inflated from an
                // Activity context.
                ShowTeacherCommentOnStudentActivity.start((Activity) v.getContext(), bean.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up every child view once when the holder is created, so binding does no findViewById
     * calls.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        ImageView civ_avatar;
        TextView tv_name;
        TextView tv_time;
        TextView tv_duration;
        ImageView iv_play;
        TextView tv_upload;
        TextView tv_comment;
        CheckBox cb_check;

        RecordViewHolder(View itemView) {
            super(itemView);
            civ_avatar = (ImageView) itemView.findViewById(R.id.civ_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            tv_upload = (TextView) itemView.findViewById(R.id.tv_upload);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            cb_check = (CheckBox) itemView.findViewById(R.id.cb_check);
        }
    }
}
