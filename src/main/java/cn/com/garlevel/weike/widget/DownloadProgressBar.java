/*
 * Draws a circular progress ring: a grey full circle as the track and a blue arc that starts at
 * the top and sweeps clockwise in proportion to progress/max. setMax and setProgress bound their
 * input and call invalidate, so onDraw repaints with the new values.
 */
package cn.com.garlevel.weike.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.garlevel.common.utils.ScreenUtils;

/**
 * 圆环形的下载进度
 */
public class DownloadProgressBar extends View {

    private int max = 100;
    private int progress;
    private Paint paint;
    private int stroke;
    private RectF oval = new RectF();

    public DownloadProgressBar(Context context) {
        super(context);
        init();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Two dp are used both as the line width and as the inset of the ring's bounds.
        stroke = ScreenUtils.dp2px(getContext(), 2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
    }

    public void setMax(int max) {
        // A zero or negative max falls back to 100, which keeps the division in onDraw away from
        // zero. The stored progress is not re-clamped here.
        this.max = max <= 0 ? 100 : max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Bounds progress to 0..max; with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        // Uses the top-left square of the smaller side and insets it by the stroke, so the line is
        // not cut at the edges.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#05B3DF"));
        // -90 degrees is the top of the circle; with progress 25 and max 100 the sweep is 360f *
        // 25 / 100 = 90 degrees. The float literal avoids integer division.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
