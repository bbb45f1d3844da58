/*
 * Plays a list of Uris one after another on one shared MediaPlayer and reports each item's start,
 * end or error to a Callback. play releases any earlier session, stores the list, context and
 * callback, then starts the first item. Each completion moves on to the next item. After the last
 * item, release stops the player, reports done, and drops the callback and context. An error is
 * reported for the current item and stops the player without moving on.
 */
package cn.com.garlevel.common.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import cn.com.garlevel.common.utils.log.YXLog;

import java.io.IOException;
import java.util.ArrayList;

public class YXPlayVoiceListUtil implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "YxMediaUtil";
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    /**
     * Each pair carries a caller tag in first and the Uri to play in second; the whole pair is
     * handed back in every callback.
     */
    private ArrayList<Pair<?, Uri>> playListUri;
    /**
     * The item now playing; playNext finds it in the list with indexOf to pick its successor, and
     * the done and error events report it.
     */
    private Pair<?, Uri> mCurrentUri;
    private Callback mCallback;


    private YXPlayVoiceListUtil() {
    }

    public static YXPlayVoiceListUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The list must hold at least one item, because the first element is read directly. Releasing
     * first means the previous callback gets onDone for whatever item it was on before it is
     * replaced.
     */
    public <T> void play(final Context context, @NonNull ArrayList<Pair<?, Uri>> uriList, Callback<T> callback) {

        release();
        mContext = context;
        this.playListUri = uriList;
        mCallback = callback;

        _play(this.playListUri.get(0));
    }

    public void release() {
        stopMediaPlayer();
        changePlayStatus_Done();
        clearCallback();

        mContext = null;
    }


    private static class LazyHolder {
        private static final YXPlayVoiceListUtil INSTANCE = new YXPlayVoiceListUtil();
    }

    /**
     * Creates the player once and registers this object for prepared, completion and error events;
     * later calls only reset it so that a new data source can be set.
     */
    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        } else {
            mMediaPlayer.reset();
        }

    }

    /**
     * Leaves the field null in every case, so the next initMediaPlayer builds and wires a fresh
     * player.
     */
    private void stopMediaPlayer() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            mMediaPlayer = null;
        }
    }

    private void changePlayStatus_Start(Pair<?, Uri> uri) {
        mCurrentUri = uri;
        mCallback.onStart(mCurrentUri);
    }

    private void changePlayStatus_Done() {
        if (mCallback == null) {
            return;
        }
        mCallback.onDone(mCurrentUri);
    }


    private void changePlayStatus_Error() {
        if (mCallback == null) {
            return;
        }
        mCallback.onError(mCurrentUri);
    }

    private void clearCallback() {
        if (mCallback != null) {
            mCallback = null;
        }
    }

    /**
     * onStart fires before preparation begins; sound only starts later, in onPrepared, because
     * preparation is asynchronous.
     */
    private void _play(Pair<?, Uri> uri) {
        changePlayStatus_Start(uri);
        initMediaPlayer();
        try {
            mMediaPlayer.setDataSource(mContext, uri.second);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            changePlayStatus_Error();
        }
    }

    /**
     * Example: with three items and the second one current, indexOf gives 1, which is not 2, so
     * onDone fires for item two and item three starts. When item three ends, indexOf is 2, and
     * release ends the session and reports onDone for it.
     */
    private void playNext() {
        int indexOf = playListUri.indexOf(mCurrentUri);

        if (indexOf != playListUri.size() - 1) {
            changePlayStatus_Done();

            _play(playListUri.get(indexOf + 1));
        } else {
            release();
        }

    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        playNext();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        YXLog.d(TAG, "onError() called with: mp = [" + mp + "], what = [" + what + "], extra = [" + extra + "]", true);
        changePlayStatus_Error();
        stopMediaPlayer();

        return false;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }


    public interface Callback<T> {
        void onStart(Pair<T, Uri> playUri);

        void onDone(Pair<T, Uri> playUri);

        void onError(Pair<T, Uri> playUri);
    }
}
