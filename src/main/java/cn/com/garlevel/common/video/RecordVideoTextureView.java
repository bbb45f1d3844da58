/*
 * Subclasses TextureView and implements its own surface-texture callbacks with empty bodies. The
 * constructors do not register the view as its own listener, so these callbacks run only after a
 * caller passes the view to setSurfaceTextureListener.
 */
package cn.com.garlevel.common.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

public class RecordVideoTextureView extends TextureView implements TextureView.SurfaceTextureListener{
    public RecordVideoTextureView(Context context) {
        super(context);
    }

    public RecordVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecordVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false tells the framework not to release the SurfaceTexture, so whoever holds it
     * is responsible for releasing it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
