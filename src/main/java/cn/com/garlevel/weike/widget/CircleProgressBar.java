/*
 * Draws a circular progress ring: a full blue-grey track circle with a white arc on top covering
 * the stored fraction. setPercent stores the fraction and invalidates, so onDraw repaints with the
 * new value. The single Paint built in init is reused for both arcs, with its colour switched
 * between the two drawArc calls.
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

public class CircleProgressBar extends View {

    private float percent = 0.0f;
    private Paint paint;
    private int color;
    private int dis;
    private RectF oval;

    public CircleProgressBar(Context context) {
        super(context);
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Expects a fraction rather than a percentage: 0.5 sweeps 180 degrees, half the ring.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    private void init() {
        paint = new Paint();
        color = Color.parseColor("#556C7B");
        paint.setColor(color);
        dis = ScreenUtils.dp2px(getContext(), 10);
        paint.setStrokeWidth(dis);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (oval == null) {
            // The oval is inset by half the stroke width so the thick stroke stays inside the
            // view. It takes its height from the width as well, and it is built on the first draw
            // only, so later size changes do not move it.
            oval = new RectF(dis / 2, dis / 2, width - dis / 2, width - dis / 2);
        }
        paint.setColor(color);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // The arc starts at 180 degrees, the left side of the circle, and sweeps clockwise;
        // percent 0.25 sweeps 90 degrees, up to the top.
        canvas.drawArc(oval, 180, percent * 360, false, paint);
    }
}
