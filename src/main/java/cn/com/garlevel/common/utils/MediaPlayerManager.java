/*
 * Plays one sound at a time through a single shared MediaPlayer. playSound calls stop first, so
 * any earlier sound is stopped and released before a new player is created. The new player
 * prepares asynchronously and starts once it is prepared. Completion, an error, or a failed
 * setDataSource or prepareAsync each release the player before the caller's listener runs.
 */
package cn.com.garlevel.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.com.garlevel.common.utils.log.YXLog;

/**
 * 全局唯一的语音播放器：同一时刻只播放一段声音
 */
public class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls get the same object.
     */
    private static MediaPlayerManager instance;

    /**
     * The current player, or null when nothing is playing; playSound sets it and release clears
     * it.
     */
    private MediaPlayer mPlayer;

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    /**
     * 播放本地文件或网络地址，先停掉正在播放的声音
     */
    public void playSound(String path, Context context, final MediaPlayer.OnCompletionListener onCompletionListener,
                          final MediaPlayer.OnErrorListener onErrorListener) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        // Stored before preparing, so a stop call during preparation can release it.
        mPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(mp);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release(mp);
                // The error counts as handled only when the caller's listener returns true; with
                // no listener, false is returned.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins only here, after asynchronous preparation finishes.
                mp.start();
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            YXLog.e(TAG, "playSound " + path + " failed: " + e);
            // The caller's error listener receives the already released player, with
            // MEDIA_ERROR_UNKNOWN and extra 0.
            release(player);
            if (onErrorListener != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * 停止并释放当前播放
     */
    public void stop() {
        if (mPlayer != null) {
            MediaPlayer player = mPlayer;
            // isPlaying or stop can throw IllegalStateException; it is printed and the player is
            // still released.
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            release(player);
        }
    }

    public MediaPlayer getPlayer() {
        return mPlayer;
    }

    private void release(MediaPlayer player) {
        player.release();
        // The identity check keeps mPlayer pointing at a newer player when a callback from a
        // replaced one arrives late.
        if (mPlayer == player) {
            mPlayer = null;
        }
    }
}
