/*
 * Draws a pill-shaped bar. The light background is two half-discs, each as wide as the view is
 * tall, joined by a rectangle. The blue fill covers the fraction mProgress, from 0 to 1, of the
 * width. setProgress stores the fraction and invalidates. onDraw compares it with k1, the share of
 * the width taken by one end cap, to pick one of three cases: fill inside the left cap, fill
 * across the middle, or fill reaching into the right cap. Measuring takes the parent's width and
 * falls back to a 12dp height when no height is offered.
 */
package cn.com.garlevel.common.widget.download;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class HorizontalProgressBar extends View {
    private static final String TAG = "HorizontalProgressBar";

    private Paint bgPaint;
    private Paint progressPaint;

    /**
     * Shown until setProgress is first called.
     */
    private float mProgress = 0.23f;


    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public HorizontalProgressBar(Context context) {
        super(context);
        init();
    }


    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Static, so all instances share it; each init recomputes it from that context's display
     * density.
     */
    private static int MIN_HEIGHT;

    private void init() {
        MIN_HEIGHT = dp2px(getContext(), 12);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#DFEDFF"));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#007BFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float progress = mProgress;

        int width = getWidth();
        int height = getHeight();

        // A square of side height at the left edge; the 180 degree sweep from 90 with its centre
        // included gives the left half-disc.
        leftRectF.set(0, 0, height, height);
        canvas.drawArc(leftRectF, 90, 180, true, bgPaint);


        rightRectF.set(width - height, 0, width, height);
        canvas.drawArc(rightRectF, 270, 180, true, bgPaint);

        int h = height / 2;
        // Spans from the left cap's centre to the right cap's centre, so it overlaps both
        // half-discs.
        canvas.drawRect(h, 0, width - h, height, bgPaint);

        // One cap radius as a fraction of the width. With height 12 and width 120 this is 0.05.
        float k1 = (float) getHeight() / 2 / getWidth();
        //画左侧进度
        if (progress < k1) {
            // The fill edge is still inside the left cap, so only a slice of that half-disc is
            // painted.
            drawLeftProgress(canvas, progress, width, height);
        } else {
            canvas.drawArc(leftRectF, 90, 180, true, progressPaint);
            // With width 120 and height 12, any progress above 0.95 puts the edge past x = 114,
            // inside the right cap.
            if (progress > 1 - k1) {
                canvas.drawRect(h, 0, width - h, height, progressPaint);
                canvas.drawArc(rightRectF, 270, 180, true, progressPaint);
                // Fills the whole bar, then paints the part of the right cap beyond the edge back
                // in the background color.
                drawRightProgress(canvas, progress, width, height);
            } else {
                // Runs from the left cap's centre to the fill edge, for example x = 60 for
                // progress 0.5 at width 120.
                canvas.drawRect(h, 0, width * progress, height, progressPaint);
            }
        }
    }

    /**
     * Kept as fields so onDraw does not allocate a new rect or path on each frame.
     */
    RectF leftRectF = new RectF();
    RectF rightRectF = new RectF();
    Path leftProgressPath = new Path();
    Path rightProgressPath = new Path();

    // 用背景色盖住右侧半圆中尚未到达的部分
    private void drawRightProgress(Canvas canvas, float progress, int width, int height) {
        // op is the distance from the right cap's centre to the fill edge, and a is half the chord
        // there. Since a squared is k squared minus op squared, the acos argument reduces to op /
        // k. With k = 6, width 120 and progress 0.975, the edge is at 117, op = 3 and the angle is
        // 60 degrees. The arc then runs from 300 degrees for 120 degrees, and filling the arc
        // closes it with a chord, covering the segment right of x = 117.
        int k = height / 2;
        float op = k - (width - progress * width);
        float a = (float) Math.sqrt(Math.pow(k, 2) - Math.pow(op, 2));
        float message = (float) Math.toDegrees((float) Math.acos((Math.pow(op, 2) + Math.pow(k, 2) - Math.pow(a, 2)) / (2 * op * k)));
        rightProgressPath.addArc(rightRectF, 360 - message, message * 2);
        canvas.drawPath(rightProgressPath, bgPaint);
    }

    private void drawLeftProgress(Canvas canvas, float progress, int width, int height) {
        // Mirror of the right side: op is the distance from the left cap's centre back to the
        // edge, and the angle is acos(op / k) around 180 degrees. With k = 6, width 120 and
        // progress 0.025, the edge is at 3 and op = 3, giving a 120 to 240 degree arc whose filled
        // segment lies left of x = 3.
        int k = height / 2;
        float op = k - progress * width;
        float a = (float) Math.sqrt(Math.pow(k, 2) - Math.pow(op, 2));
        float message = (float) Math.toDegrees((float) Math.acos((Math.pow(op, 2) + Math.pow(k, 2) - Math.pow(a, 2)) / (2 * op * k)));
        leftProgressPath.addArc(leftRectF, 180 - message, message * 2);
        canvas.drawPath(leftProgressPath, progressPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = measureWidth(widthMode, widthSize);
        int height = measureHeight(heightMode, heightSize);
        setMeasuredDimension(width, height);
    }

    /**
     * Every mode returns the offered width, so the bar always fills what the parent allows.
     */
    private int measureWidth(int widthMode, int widthSize) {
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
            default:
                return widthSize;
        }
    }

    private int measureHeight(int heightMode, int heightSize) {
        switch (heightMode) {
            // With wrap_content the whole offered height is taken; MIN_HEIGHT is used only when
            // that height is 0.
            case MeasureSpec.AT_MOST:
                if (heightSize == 0) {
                    heightSize = MIN_HEIGHT;
                }
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                heightSize = MIN_HEIGHT;
                break;
            default:
                heightSize = 0;
                break;
        }
        return heightSize;
    }


    /**
     * Truncates toward zero; 12dp at density 1.5 gives 18 px.
     */
    protected static int dp2px(Context mContext, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources()
                .getDisplayMetrics());
    }

    protected static int sp2px(Context mContext, int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, mContext.getResources().getDisplayMetrics());
    }
}
