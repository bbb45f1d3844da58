/*
 * Registers itself as the touch listener of an ImageView and feeds every event to a pinch detector
 * and a tap and scroll detector. The displayed transform is baseMatrix, which fits and centers the
 * drawable in the view, followed by suppMatrix, which holds the user's zoom and pan. apply()
 * combines the two into drawMatrix and switches the view to matrix scaling. update() must run
 * after the drawable or view size changes, and it also discards any zoom. Scale is read from
 * suppMatrix alone, so 1 means the fitted size.
 */
package com.ll.utils.view.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、拖动、双击放大和单击回调；图片放大时拖到边缘可交给父控件（如 ViewPager）
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * 单击图片
     *
     * @param x 点击位置在图片中的横向比例 0-1
     * @param y 点击位置在图片中的纵向比例 0-1
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Both limits are relative to the fitted size, since getScale reads only suppMatrix.
     */
    private static final float MAX_SCALE = 3.0f;
    private static final float DOUBLE_TAP_SCALE = 2.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private float minScale = 1.0f;
    private boolean allowParentInterceptOnEdge = true;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Zooming in is allowed only below MAX_SCALE and zooming out only above minScale;
                // e.g. at scale 3 a factor of 1.1 is ignored but 0.9 still applies.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > minScale || factor > 1f)) {
                    // Scaling about the fingers' focus point keeps the spot under them fixed.
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    apply();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // The tap is given as a fraction of the displayed image, e.g. 50 px from the
                    // left of a 200 px wide image gives 0.25; taps outside it report -1, -1.
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    } else {
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, -1f, -1f);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: when zoomed in it goes back to the fitted view, otherwise it
                // zooms 2x about the tap point.
                if (getScale() > minScale) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are old minus new position, so they are negated to move the
                // image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                RectF rect = getDisplayRect();
                ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                // At an edge means the image's left side is not left of the view or its right side
                // is not past the view's width, so there is nothing more to pan on that side.
                boolean atEdge = rect == null || rect.left >= 0 || rect.right <= PhotoViewAttacher.this.imageView.getWidth();
                if (parent != null) {
                    // The parent may take the gesture, e.g. a ViewPager turning the page, only
                    // when this is allowed and the image is at an edge.
                    parent.requestDisallowInterceptTouchEvent(!(allowParentInterceptOnEdge && atEdge));
                }
                return true;
            }
        });
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        this.allowParentInterceptOnEdge = allow;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * 图片变化后重新居中适配
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        // Without a drawable, a laid-out view or a known width, nothing is fitted: both matrices
        // are still reset, but the image matrix is left as it was.
        if (d == null || imageView.getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        // CENTER fits the whole drawable inside the view keeping its aspect ratio, e.g. 400x200 in
        // a 200x200 view becomes 200x100 at a vertical offset of 50.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false with no drawable lets the view handle touches normally.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // Claims the gesture from the parent at the start; onScroll may hand it back at an
            // edge.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Once the finger lifts, a zoom below minScale snaps back to the fitted view.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getScale() < minScale) {
            suppMatrix.reset();
            apply();
        }
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // The x scale of suppMatrix is the zoom factor as long as nothing rotates or skews that
        // matrix.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable bounds through the current draw matrix to get the on-screen image
        // rectangle in view coordinates.
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        // The MATRIX scale type is what makes the view use drawMatrix; it overrides any scale type
        // set before, such as FIT_CENTER.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(drawMatrix);
    }
}
