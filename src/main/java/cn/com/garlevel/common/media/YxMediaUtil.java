/*
 * Shared player for one clip at a time. Each play call stops whatever is playing and ends the
 * previous SimpleCallback with onComplete if it has not yet reached COMPLETE. It then loads the
 * new callback's source and prepares it asynchronously. The callback's status becomes PREPARE once
 * setup succeeds, PLAY when preparation finishes, and COMPLETE when playback ends, fails or is
 * replaced. Checking for COMPLETE before calling onComplete stops it firing twice for one
 * callback.
 */
package cn.com.garlevel.common.media;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;

import java.io.IOException;

/*
* 单例音频播放工具
* 限制播放的录音个数为1个，所以，各个页面复用
* */
public class YxMediaUtil implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    private static final String TAG = "YxMediaUtil";
    private MediaPlayer mMediaPlayer;

    /**
     * The callback from the latest play call; it stays set after it finishes, so a later play or
     * release can check its status.
     */
    private SimpleCallback currentPlay;

    private YxMediaUtil() {
    }

    public static YxMediaUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final YxMediaUtil INSTANCE = new YxMediaUtil();
    }

    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);

        }
    }

    /*
    * 停止当前MediaPlayer播放，并重置
    * */
    private void stopCurrentPlayMediaPlayer() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            mMediaPlayer = null;
        }
    }

    // region 对外播放的方法
    public void play(@NonNull final SimpleCallback callback) {
        stopCurrentPlayMediaPlayer();

        // Ends the replaced callback, unless completion or an error already moved it to COMPLETE.
        if (currentPlay != null && currentPlay.getStatus() != AbstractSimpleCallback.PlayStatus.COMPLETE) {
            currentPlay.setStatus(AbstractSimpleCallback.PlayStatus.COMPLETE);
            currentPlay.onComplete();
        }

        currentPlay = callback;
        initMediaPlayer();
        try {
            // Any exception here, whether from the source or the player, goes to the callback's
            // onError. Its status stays unchanged, because PREPARE is only set after prepareAsync
            // returns.
            currentPlay.addDataSource(mMediaPlayer);
            mMediaPlayer.prepareAsync();
            callback.setStatus(AbstractSimpleCallback.PlayStatus.PREPARE);
        } catch (IOException e) {
            e.printStackTrace();
            currentPlay.onError(e);
        } catch (Exception e) {
            e.printStackTrace();
            currentPlay.onError(e);
        }
    }

    /**
     * Stops playback and ends the current callback with onComplete, unless it has already reached
     * COMPLETE.
     */
    public void release() {
        stopCurrentPlayMediaPlayer();

        if (currentPlay != null && currentPlay.getStatus() != AbstractSimpleCallback.PlayStatus.COMPLETE) {
            currentPlay.setStatus(AbstractSimpleCallback.PlayStatus.COMPLETE);
            currentPlay.onComplete();
        }
    }
    // endregion

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopCurrentPlayMediaPlayer();
        if (currentPlay != null && currentPlay.getStatus() != AbstractSimpleCallback.PlayStatus.COMPLETE) {
            currentPlay.setStatus(AbstractSimpleCallback.PlayStatus.COMPLETE);
            currentPlay.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopCurrentPlayMediaPlayer();
        if (currentPlay != null) {
            currentPlay.setStatus(AbstractSimpleCallback.PlayStatus.COMPLETE);
            currentPlay.onError(new Exception("play error extra:" + extra));
        }
        return false;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mMediaPlayer != null && mp != null) {
            currentPlay.setStatus(AbstractSimpleCallback.PlayStatus.PLAY);
            currentPlay.onStart();
            mp.start();
        } else {
            currentPlay.setStatus(AbstractSimpleCallback.PlayStatus.COMPLETE);
            currentPlay.onError(new Exception("onPrepared -> null == mMediaPlayer"));
        }
    }


}
