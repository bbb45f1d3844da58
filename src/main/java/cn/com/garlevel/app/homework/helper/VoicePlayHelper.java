/*
 * Plays one audio path at a time through a single shared MediaPlayer and mirrors its progress onto
 * a VoicePlayView's seek bar, play button and time labels. play(...) acts as a toggle: calling it
 * with the path already loaded stops and clears it, while a different path stops the old clip and
 * starts the new one. Preparation is asynchronous; once prepared, SeekHandler polls the player
 * every 100 ms to update the views and post a VoicePlayEvent until stop() removes its messages.
 * stop() posts a VoicePlayDoneEvent for the current path each time it runs.
 */
package cn.com.garlevel.app.homework.helper;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.bean.VoicePlayView;
import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.utils.log.YXLog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.joda.time.DateTime;

public class VoicePlayHelper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "VoicePlayHelper";
    /**
     * Guards lazy creation in getInstance so concurrent first callers share one instance.
     */
    private static final Object mLock = new Object();
    private static VoicePlayHelper mInstance;
    private VoicePlayView mCurrentPlayView;
    /**
     * True while the player is preparing or the user is dragging the seek bar; SeekHandler skips
     * updating progress and time then, so it does not fight the drag.
     */
    private boolean isSwap = false;
    private MediaPlayer mMediaPlayer;
    private SeekHandler mSeekHandler;
    /**
     * Non-empty only while a clip is loaded; play(...) uses it to choose between starting,
     * toggling off and switching clips.
     */
    private String mCurrentPath;
    private Activity mAct;
    /**
     * Preset total-time text shown once prepared; when empty, "00:00" is shown until the first
     * polling tick writes the real duration.
     */
    private String mAllTime;

    private VoicePlayHelper() {
        mMediaPlayer = new MediaPlayer();
        mSeekHandler = new SeekHandler(this);
    }

    public static VoicePlayHelper getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new VoicePlayHelper();
            }
            return mInstance;
        }
    }

    public void play(Activity act, String path, VoicePlayView playView) {
        play(act, path, playView, "");
    }

    public void play(Activity act, String path, VoicePlayView playView, String allTime) {
        mAllTime = allTime;
        mAct = act;
        // Nothing is loaded, so the clip starts directly.
        if (TextUtils.isEmpty(mCurrentPath)) {
            mCurrentPlayView = playView;
            mCurrentPath = path;
            play();
        } else {
            // A clip is loaded, so it is stopped first in both branches; the same path again means
            // the tap turns playback off, e.g. tapping clip A twice plays it and then stops it.
            stop();
            if (mCurrentPath.equals(path)) {
                destroy();
            } else {
                mCurrentPlayView = playView;
                mCurrentPath = path;
                play();
            }
        }
    }

    /**
     * Stops playback, resets the bound view and forgets view and path, so the next play(...) call
     * takes the start branch.
     */
    public void destroy() {
        stop();
        mCurrentPlayView = null;
        mCurrentPath = null;
    }

    /**
     * stop() releases and nulls the player, so every clip after the first gets a freshly created
     * MediaPlayer.
     */
    private void play() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        showLoading();
        try {
            mMediaPlayer.setDataSource(mCurrentPath);
            mMediaPlayer.setVolume(0.7f, 0.7f);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            // Playback begins only in onPrepared; the loading indicator shown above stays until
            // SeekHandler sees a nonzero position.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == null) {
                        return;
                    }
                    isSwap = false;
                    // Starts from the seek bar's current progress, read as milliseconds, the unit
                    // its max is set to below; after stop() this is 0.
                    mMediaPlayer.seekTo(mCurrentPlayView.seekBar.getProgress());
                    mMediaPlayer.start();
                    mCurrentPlayView.seekBar.setOnSeekBarChangeListener(VoicePlayHelper.this);
                    mCurrentPlayView.seekBar.setMax(mMediaPlayer.getDuration());
                    mCurrentPlayView.seekBar.setEnabled(true);
                    mCurrentPlayView.seekBar.setClickable(true);
                    mCurrentPlayView.tvAllTime.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mAllTime)) {
                        mCurrentPlayView.tvAllTime.setText("00:00");
                    } else {
                        mCurrentPlayView.tvAllTime.setText(mAllTime);
                    }
                    // Starts the polling loop; code 100 is the message stop() removes.
                    mSeekHandler.sendEmptyMessage(100);

                }
            });
            // Marks progress as not yet tracked; onPrepared sets it back to false.
            isSwap = true;
            mCurrentPlayView.imavPlayBtn.setImageResource(R.mipmap.group_task_icon_suspend);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Halts polling, releases the player, resets the bound view to its idle state and notifies
     * subscribers; each step is skipped when its target is null, so it can run when nothing is
     * loaded.
     */
    private void stop() {
        if (mSeekHandler != null) {
            mSeekHandler.removeMessages(100);
        }
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Nulling in finally means a failed stop or release still makes play() create a
                // new player.
                mMediaPlayer = null;
            }
        }
        if (mCurrentPlayView != null) {
            mCurrentPlayView.imavPlayBtn.setImageResource(R.mipmap.group_task_icon_play);
            mCurrentPlayView.seekBar.setOnSeekBarChangeListener(null);
            mCurrentPlayView.seekBar.setProgress(0);
            mCurrentPlayView.seekBar.setEnabled(false);
            mCurrentPlayView.seekBar.setClickable(false);
            mCurrentPlayView.tvPlayTime.setText(new DateTime(0).toString("mm:ss"));
        }
        // Also posted when no path is loaded, in which case the event carries null.
        EventBus.getDefault().post(new VoicePlayDoneEvent(mCurrentPath));

    }

    private void showLoading() {
        if (mAct instanceof BaseActivity) {
            ((BaseActivity) mAct).showLoading();
        }
    }

    private void dismissLoading() {
        if (mAct instanceof BaseActivity) {
            ((BaseActivity) mAct).dismissLoading();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Sets the total-time label to the full duration before destroy() resets the position
        // label to 00:00 and drops the view.
        showTime(mMediaPlayer.getDuration(), mMediaPlayer.getDuration());
        destroy();

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        destroy();
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mMediaPlayer != null) {
            // Only user drags seek; the handler's own setProgress calls arrive with fromUser
            // false, so they do not loop back into seekTo.
            if (fromUser) {
                mMediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSwap = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSwap = false;
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the helper
     * reachable.
     */
    private static class SeekHandler extends Handler {

        private WeakReference<VoicePlayHelper> helperRef;

        SeekHandler(VoicePlayHelper helper) {
            super();
            helperRef = new WeakReference<>(helper);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ends the loop when the helper is gone or the player was released, because no further
            // message is sent.
            if (helperRef == null || helperRef.get() == null || helperRef.get().mMediaPlayer == null) {
                return;
            }
            VoicePlayHelper helper = helperRef.get();
            // The first tick with a nonzero position means audio is playing, so the loading
            // indicator from play() is dismissed.
            if (helper.mMediaPlayer.getCurrentPosition() != 0) {
                helper.dismissLoading();

            }
            YXLog.d(TAG, "all:" + helperRef.get().mMediaPlayer.getDuration() + " - current:" + helperRef.get().mMediaPlayer.getCurrentPosition());
            if (!helper.isSwap) {
                helperRef.get().mCurrentPlayView.seekBar.setProgress(helperRef.get().mMediaPlayer.getCurrentPosition());
                helperRef.get().showTime(helperRef.get().mMediaPlayer.getDuration(), helperRef.get().mMediaPlayer.getCurrentPosition());

            }
            EventBus.getDefault().post(new VoicePlayEvent(helper.mCurrentPath));
            // Re-posts itself, giving about ten updates per second until stop() removes code 100.
            this.sendEmptyMessageDelayed(100, 100);

        }
    }


    /**
     * Formats milliseconds as mm:ss via a DateTime at that epoch offset, e.g. 65000 becomes 01:05
     * in a whole-hour time zone; minutes wrap after 59.
     */
    private void showTime(int duration, int cureentPosition) {
        mCurrentPlayView.tvAllTime.setVisibility(View.VISIBLE);
        mCurrentPlayView.tvAllTime.setText(new DateTime(duration).toString("mm:ss"));
        mCurrentPlayView.tvPlayTime.setText(new DateTime(cureentPosition).toString("mm:ss"));

    }
}
