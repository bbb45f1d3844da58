/*
 * Draws a round gauge in which a wave-topped fill rises from the bottom of a circular clip
 * according to a 0–100 progress value. The outline and an optional centered title are painted over
 * it. The setters store or clamp their values and call invalidate. onDraw re-posts itself every 50
 * ms to shift the wave only while progress is strictly between 0 and 100 and the view is visible,
 * so the animation stops by itself at either end.
 */
package cn.com.garlevel.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水波进度：水面高度表示进度(0-100)，中间显示标题文字
 */
public class WaveLoadingView extends View {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();

    private int mProgress;
    private String mCenterTitle;
    /**
     * Phase offset of the sine wave, in radians. It only grows, by 0.1 per animated frame.
     */
    private float mWaveShift;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border is one density-independent pixel wide. onDraw shrinks the radius by this
        // width so the stroke is not cut off at the view edge.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#3CAAE6"));
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(Color.parseColor("#3CAAE6"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    /**
     * @param progress 0-100
     */
    public void setProgressValue(int progress) {
        // Out-of-range input is clamped: 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgressValue() {
        return mProgress;
    }

    public void setCenterTitle(String title) {
        mCenterTitle = title;
        invalidate();
    }

    public void setWaveColor(int color) {
        mWavePaint.setColor(color);
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero and there is nothing to draw.
        if (w == 0 || h == 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        // For example, a 200 by 300 view at density 2 gives a radius of 100 - 2 = 98, centered at
        // (100, 150).
        float radius = Math.min(w, h) / 2f - mBorderPaint.getStrokeWidth();

        canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Save and restore limit the clip to the water. The border and title below are drawn
        // unclipped.
        canvas.clipPath(mClipPath);

        // 水面：按进度从底部升起，上沿是一条正弦波
        float level = cy + radius - 2 * radius * mProgress / 100f;
        // The water top moves from the circle's bottom at 0 to its top at 100. With radius 98 and
        // cy 100, progress 25 gives a level of 100 + 98 - 49 = 149. At either end the surface is
        // flat; otherwise the amplitude is 8% of the radius.
        float amplitude = mProgress == 0 || mProgress == 100 ? 0 : radius * 0.08f;
        mWavePath.reset();
        mWavePath.moveTo(0, h);
        // One full sine period spans the view width, sampled every 2 pixels. The path is closed
        // along the bottom edge so the whole area under the curve is filled.
        for (int x = 0; x <= w; x += 2) {
            double angle = 2 * Math.PI * x / w + mWaveShift;
            mWavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        mWavePath.lineTo(w, h);
        mWavePath.close();
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();

        canvas.drawCircle(cx, cy, radius, mBorderPaint);

        if (mCenterTitle != null) {
            // ascent is negative, so subtracting half of descent plus ascent centers the text's
            // height on cy.
            float textY = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mCenterTitle, cx, textY, mTextPaint);
        }

        // 有进度时水波流动
        if (mProgress > 0 && mProgress < 100 && getVisibility() == VISIBLE) {
            // At 0.1 radians per 50 ms frame, a full wave cycle takes about 63 frames, roughly
            // three seconds.
            mWaveShift += 0.1f;
            postInvalidateDelayed(50);
        }
    }
}
