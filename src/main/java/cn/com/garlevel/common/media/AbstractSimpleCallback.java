/*
 * Keeps one playback source, either a Uri or a raw resource id, together with a weakly held
 * Context, and loads that source into a MediaPlayer when the player code asks for it. It also
 * carries a PlayStatus value that the player code reads and updates. Subclasses supply onStart and
 * onComplete, while onError only logs unless it is overridden.
 */
package cn.com.garlevel.common.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import cn.com.garlevel.common.utils.log.YXLog;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

abstract class AbstractSimpleCallback {
    private static final String TAG = "YxMediaUtil-callback";


    /**
     * Held weakly so that a long-lived player holding this callback does not keep the Context
     * alive; once the Context is collected, addDataSource does nothing.
     */
    private WeakReference<Context> mContext;
    private Uri mUri;
    private int mRawId;
    /**
     * Holds one of the PlayStatus values and starts at 0, which is INIT.
     */
    private int mStatus;

    int getStatus() {
        return mStatus;
    }

    void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Groups the int constants used as status values; they exist only at source level.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayStatus {
        int INIT = 0;
        int PREPARE = 1;
        int PLAY = 2;
        int COMPLETE = 3;
    }

    AbstractSimpleCallback(final Context context, final Uri uri) {
        mContext = new WeakReference<>(context);
        this.mUri = uri;
    }

    AbstractSimpleCallback(final Context context, @RawRes final int rawId) {
        mContext = new WeakReference<>(context);
        this.mRawId = rawId;
    }

    /**
     * With no Context left, the player gets no data source. Each branch resets the player before
     * setting its source. A Uri is read through the Context. A nonzero raw id is read from the
     * resource's file descriptor, starting at its offset and running for its length.
     */
    void addDataSource(@NonNull final MediaPlayer mediaPlayer) throws IOException {

        if (mContext == null || mContext.get() == null) {
            return;
        }

        if (mUri != null) {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mContext.get(), mUri);
        }

        if (mRawId != 0) {
            final AssetFileDescriptor afd = mContext.get().getResources().openRawResourceFd(mRawId);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }


    public abstract void onStart();

    public abstract void onComplete();

    public void onError(final Exception e) {
        YXLog.d(TAG, "onError() e = [" + e + "]");
    }


}
