/*
 * Plays a 20-frame loading animation. A static Handler holding the view weakly moves picNum on
 * every TIME ms, wrapping from 19 back to 0, and posts an invalidate at each step. onDraw decodes
 * each frame once and stores it in the shared LoadViewBitmapCache under the frame index, so later
 * cycles and other LoadingView instances reuse the decoded bitmaps. start resets to frame 0 and
 * begins the loop, and stop removes the pending tick so the animation halts on its current frame.
 */
package cn.com.garlevel.common.widget.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.com.garlevel.common.R;

import java.lang.ref.WeakReference;

public class LoadingView extends View {
    private int picNum;
    /**
     * Delay in milliseconds between frame steps.
     */
    private static final int TIME = 10;
    private LoadingHandler loadingHandler;
    private int[] pics = {
            R.drawable.loading_01,
            R.drawable.loading_02,
            R.drawable.loading_03,
            R.drawable.loading_04,
            R.drawable.loading_05,
            R.drawable.loading_06,
            R.drawable.loading_07,
            R.drawable.loading_08,
            R.drawable.loading_09,
            R.drawable.loading_10,
            R.drawable.loading_11,
            R.drawable.loading_12,
            R.drawable.loading_13,
            R.drawable.loading_14,
            R.drawable.loading_15,
            R.drawable.loading_16,
            R.drawable.loading_17,
            R.drawable.loading_18,
            R.drawable.loading_19,
            R.drawable.loading_20,
    };


    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The key is the frame index as text, for example "7", shared by every LoadingView.
        Bitmap bitmap = LoadViewBitmapCache.getInstance().get(String.valueOf(picNum));
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), pics[picNum]);
            LoadViewBitmapCache.getInstance().put(String.valueOf(picNum), bitmap);
        }
        int w = bitmap.getWidth();
        // Both offsets use the view width, so the frame is centred in both directions when the
        // view is square. With width 100 and a bitmap 60 wide, it is drawn at (20, 20).
        canvas.drawBitmap(bitmap, (getWidth() - w) / 2, (getWidth() - w) / 2, null);
    }

    public void start() {
        if (loadingHandler == null) {
            loadingHandler = new LoadingHandler(this);
        }
        picNum = 0;
        postInvalidate();
        // Sends the first tick at once; each tick schedules the next.
        loadingHandler.sendEmptyMessage(0);
    }

    public void stop() {
        if (loadingHandler == null) {
            return;
        }
        // Removes the pending message 0, the only kind the handler sends, which breaks the chain.
        loadingHandler.removeMessages(0);
    }

    private static class LoadingHandler extends Handler {

        private WeakReference<LoadingView> viewRef;

        public LoadingHandler(LoadingView view) {
            this.viewRef = new WeakReference<>(view);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            int picNum = viewRef.get().picNum;
            // 19 is the last index of the 20 entries in pics.
            if (picNum == 19) {
                viewRef.get().picNum = 0;
            } else {
                viewRef.get().picNum++;
            }
            viewRef.get().postInvalidate();
            // The loop continues until stop removes this message or the view is garbage collected.
            sendEmptyMessageDelayed(0, TIME);
        }
    }
}
