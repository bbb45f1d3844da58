/*
 * Shows a dialog that streams one voice recording from a URL with MediaPlayer, with the student's
 * and teacher's avatars, a play/pause toggle, a seek bar and elapsed/total time labels. The first
 * play tap prepares a player asynchronously; once prepared it seeks to the seek bar's position,
 * starts, and SeekHandler polls every 100 ms to move the bar and labels. Pausing stops the
 * polling. Completion and every teardown callback release the player through destroy, so the next
 * tap prepares a fresh one. The dialog ignores the back key and outside touches and closes only
 * from tvDownload.
 */
package cn.com.garlevel.app.student.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.user.UserManager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.joda.time.DateTime;

public class PlayWorkRecordVoiceFragment extends AppCompatDialogFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {
    private MediaPlayer mMediaPlayer;
    private Activity mAct;
    private static final String TAG = "PlayWorkRecordVoiceFrag";
    /**
     * Drives the 100 ms progress polling; destroy sets it to null, and onPrepared creates it again
     * when needed.
     */
    private SeekHandler mSeekHandler;
    /**
     * While true, polling leaves the seek bar and time labels alone. It is set while a prepare is
     * pending and while the user drags the bar.
     */
    private boolean isSwap = false;
    /**
     * Tracks whether the toggle's next tap should pause (true) or start/resume (false).
     */
    private boolean isPlay = false;

    /**
     * The arguments written here are read back by onCreate under the same keys.
     */
    public static PlayWorkRecordVoiceFragment newInstance(String pic, String audio, String url, int duration) {
        PlayWorkRecordVoiceFragment fragment = new PlayWorkRecordVoiceFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TEACHER_AVATAR, pic);
        args.putString(PARAM_VOICE_URL, url);
        args.putInt(PARAM_VOICE_DURATION, duration);
        fragment.setArguments(args);
        return fragment;
    }


    private static final String PARAM_TEACHER_AVATAR = "teacherAvatar";
    private static final String PARAM_VOICE_URL = "voiceUrl";
    private static final String PARAM_VOICE_DURATION = "voiceDuration";
    private String teacherAvatar;
    private String voiceUrl;
    private int voiceDuration;

    public PlayWorkRecordVoiceFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL and avatar stay null and the duration stays 0.
        if (getArguments() != null) {
            teacherAvatar = getArguments().getString(PARAM_TEACHER_AVATAR);
            voiceUrl = getArguments().getString(PARAM_VOICE_URL);
            voiceDuration = getArguments().getInt(PARAM_VOICE_DURATION);
        }
        // Kept so the loading overlay can be shown and hidden; it works only when the host is a
        // BaseActivity.
        mAct = getActivity();
        mSeekHandler = new SeekHandler(this);
    }


    /**
     * play duration 播放时长
     * all duration 总时长
     */
    private TextView tvPlayTime, tvAllTime, tvPlay, tvDownload;
    private AppCompatSeekBar seekBar;
    private SimpleDraweeView sdvStudentAvatar, sdvTeacherAvatar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_play_work_record_voice, container, false);
        sdvStudentAvatar = (SimpleDraweeView) view.findViewById(R.id.sdvStudentAvatar);
        sdvTeacherAvatar = (SimpleDraweeView) view.findViewById(R.id.sdvTeacherAvatar);
        tvPlayTime = (TextView) view.findViewById(R.id.tvPlayTime);
        tvAllTime = (TextView) view.findViewById(R.id.tvAllTime);
        tvPlay = (TextView) view.findViewById(R.id.tvPlay);
        tvDownload = (TextView) view.findViewById(R.id.tvDownload);
        seekBar = (AppCompatSeekBar) view.findViewById(R.id.seekBar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key, together with the outside-touch setting above, leaves
                // tvDownload as the only way to close the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        sdvStudentAvatar.setImageURI(UserManager.getLoginAccount().avatarOri);
        sdvTeacherAvatar.setImageURI(teacherAvatar);
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YXLog.e(TAG, "onClick() called with: isPlay = [" + isPlay + "]");
                // The label and colour are switched before playback state changes: green "play"
                // when paused, pink "pause" while playing.
                if (isPlay) {
                    pause();
                    tvPlay.setText("播放");
                    tvPlay.setTextColor(Color.parseColor("#4CAF50"));
                } else {
                    tvPlay.setText("暂停");
                    tvPlay.setTextColor(Color.parseColor("#E91E63"));
                    // A null player means nothing has been prepared yet, or the last one was
                    // released by completion or teardown, so a full asynchronous prepare is
                    // needed. Otherwise a paused player is resumed and polling is restarted
                    // directly.
                    if (mMediaPlayer == null) {
                        play();
                    } else {
                        mMediaPlayer.start();
                        mSeekHandler.sendEmptyMessage(100);
                        isPlay = true;
                    }
                }
            }
        });
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the lifecycle callbacks below, and they release the player.
                dismiss();
            }
        });
        seekBar.setOnSeekBarChangeListener(this);
    }


    /**
     * Shows the loading overlay and starts an asynchronous prepare of voiceUrl. Playback itself
     * starts in onPrepared, and polling hides the overlay again once the position moves past 0. An
     * IOException from setDataSource is only printed, which leaves the overlay showing.
     */
    private void play() {
        YXLog.e(TAG, "play() called");
        if (mMediaPlayer == null) mMediaPlayer = new MediaPlayer();
        showLoading();
        try {
            mMediaPlayer.setDataSource(voiceUrl);
            mMediaPlayer.setVolume(1, 1);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(PlayWorkRecordVoiceFragment.this);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (mediaPlayer == null) return;
                    isSwap = false;
                    // The seek bar position becomes the start point. After completion it is 0, and
                    // if the user dragged before the first play, playback starts from the dragged
                    // spot.
                    mMediaPlayer.seekTo(seekBar.getProgress());
                    mMediaPlayer.start();
                    isPlay = true;
                    seekBar.setOnSeekBarChangeListener(PlayWorkRecordVoiceFragment.this);
                    // Setting the max to the duration in milliseconds puts bar progress in the
                    // same unit as getCurrentPosition and seekTo.
                    seekBar.setMax(mMediaPlayer.getDuration());
                    seekBar.setEnabled(true);
                    seekBar.setClickable(true);
                    tvAllTime.setVisibility(View.VISIBLE);
                    // The handler is null after a destroy, for example when playback is restarted
                    // after completion.
                    if (mSeekHandler == null)
                        mSeekHandler = new SeekHandler(PlayWorkRecordVoiceFragment.this);
                    mSeekHandler.sendEmptyMessage(100);
                }
            });
            // Blocks polling updates until onPrepared clears the flag.
            isSwap = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void showLoading() {
        YXLog.e(TAG, "showLoading() called");
        if (mAct != null && mAct instanceof BaseActivity) {
            ((BaseActivity) mAct).showLoading();
        }
    }

    private void dismissLoading() {
        if (mAct != null && mAct instanceof BaseActivity) {
            ((BaseActivity) mAct).dismissLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroy("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        destroy("onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy("onDestroy");
    }

    /**
     * Stops polling and releases the player. The fragment calls it from several lifecycle
     * callbacks and from completion, and repeated calls do nothing more because both the handler
     * and player checks test for null.
     */
    private void destroy(String description) {
        YXLog.e(TAG, "destroy() called with: from = [" + description + "]");
        if (mSeekHandler != null)
            mSeekHandler.removeMessages(100);
        mSeekHandler = null;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Nulling the player even on failure stops the polling loop and makes the next
                // play tap build a new player.
                mMediaPlayer = null;
            }
        }
        isPlay = false;
    }

    private void pause() {
        if (mSeekHandler != null) mSeekHandler.removeMessages(100);
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isPlay = false;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        YXLog.e(TAG, "onCompletion() called with: mp = [" + mp + "]");
        // The total time is read here, before destroy nulls the player, and the labels and bar are
        // reset to 0 so a later play starts from the beginning.
        showTime(mMediaPlayer.getDuration(), 0);
        seekBar.setProgress(0);
        tvPlay.setText("播放");
        tvPlay.setTextColor(Color.parseColor("#4CAF50"));
        destroy("onCompletion");
        isPlay = false;
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        YXLog.e(TAG, "onError() called with: mp = [" + mp + "], what = [" + what + "], extra = [" + extra + "]");
        return false;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        YXLog.e(TAG, "onProgressChanged() called with: seekBar = [" + seekBar + "], progress = [" + progress + "], fromUser = [" + fromUser + "]");
        // Only user drags seek. Programmatic setProgress calls from polling arrive with fromUser
        // false, so they do not seek back into the player.
        if (mMediaPlayer != null && fromUser)
            mMediaPlayer.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses polling updates while the finger is on the bar, so the thumb does not jump back
        // under it.
        isSwap = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSwap = false;
    }

    /**
     * Both values are milliseconds and are formatted as minute and second fields through Joda
     * DateTime with the pattern mm:ss.
     */
    private void showTime(int all, int progress) {
        tvAllTime.setVisibility(View.VISIBLE);
        tvAllTime.setText(new DateTime(all).toString("mm:ss"));
        tvPlayTime.setText(new DateTime(progress).toString("mm:ss"));
    }


    /**
     * Holds the fragment weakly so pending delayed messages do not keep a destroyed fragment
     * alive.
     */
    private static class SeekHandler extends Handler {
        private WeakReference<PlayWorkRecordVoiceFragment> fragmentRef;


        SeekHandler(PlayWorkRecordVoiceFragment fragment) {
            fragmentRef = new WeakReference<PlayWorkRecordVoiceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().mMediaPlayer != null) {
                PlayWorkRecordVoiceFragment fragment = fragmentRef.get();
                // A nonzero position means audio is actually advancing, so the loading overlay
                // shown by play is hidden.
                if (fragment.mMediaPlayer.getCurrentPosition() != 0)
                    fragment.dismissLoading();
                YXLog.e(TAG, "all:" + fragmentRef.get().mMediaPlayer.getDuration() + " - current:" + fragmentRef.get().mMediaPlayer.getCurrentPosition());
                // While the user drags or a prepare is pending, the update is skipped but the loop
                // keeps running.
                if (!fragment.isSwap) {
                    fragmentRef.get().seekBar.setProgress(fragmentRef.get().mMediaPlayer.getCurrentPosition());
                    fragmentRef.get().showTime(fragmentRef.get().mMediaPlayer.getDuration(), fragmentRef.get().mMediaPlayer.getCurrentPosition());
                }
                // Re-posting every 100 ms gives about ten updates per second. The loop ends when
                // the player is null or when pause or destroy removes the pending message.
                sendEmptyMessageDelayed(100, 100);
            }
        }
    }


}
