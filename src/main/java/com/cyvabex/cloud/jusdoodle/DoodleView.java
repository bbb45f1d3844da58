/*
 * Shows a doodle layer over an optional background image, both shifted by one vertical offset.
 * Callers first hand over a bitmap with setCanvas, which becomes the target of an off-screen
 * Canvas. drawPath and clean then change that bitmap, and setBackgroundImage fits the background
 * inside it. The fit math in setBackgroundImage reads the off-screen canvas size, so setCanvas
 * must come first. move changes the offset. onDraw paints the background (or white) and then the
 * doodle bitmap, each shifted by mOffsetY.
 */
package com.cyvabex.cloud.jusdoodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.talk.DoodleViewCache;

/**
 * 涂鸦界面
 */

public class DoodleView extends View {
    private static final String TAG = "DoodleView";
    private Bitmap mCacheBitmap = null;        //用来接收DoodleView返回的涂鸦数据
    private Bitmap mBackgroundBitmap = null;    //背景图
    private Canvas mCacheCanvas = null;
    private int mBgBitmapWidth;                 //背景图宽高
    private int mBgBitmapHeight;
    /**
     * Vertical shift added to both layers in onDraw; move keeps it between minOffsetY and 0, so
     * content only scrolls upward.
     */
    private float mOffsetY = 0;


    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);      //画笔抗锯齿和位图滤波

    /**
     * Destination rectangle of the background in off-screen canvas coordinates, filled by
     * setBackgroundImage and shifted by mOffsetY when drawn.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * Zero means not yet computed; move sets it from the view and canvas heights the first time it
     * is called.
     */
    private float minOffsetY = 0;

    public DoodleView(Context context) {
        super(context);
        mCacheCanvas = new Canvas();
        mCacheCanvas.setDrawFilter(mDrawFilter);
    }

    /**
     * 设置 DoodleView 画布
     *
     * @param bitmap 涂鸦画布位图
     */
    public void setCanvas(Bitmap bitmap) {
        // A null bitmap is ignored and the previous drawing target stays in place.
        if (bitmap == null) {
            return;
        }
        this.mCacheBitmap = bitmap;
        if (mCacheCanvas != null) {
            mCacheCanvas.setBitmap(mCacheBitmap);
        }
    }

    /**
     * 构造背景图片
     *
     * @param path 背景图片路径
     */
    public int setBackgroundImage(String path) {
        Log.d(TAG, "setBackgroundImage() called with: path = [" + path + "]");
        //清理背景
        if (null != mBackgroundBitmap)
            mBackgroundBitmap = null;
        int res = 0;
        try {
            //从缓存获取
            Bitmap cacheBmp = DoodleViewCache.getInstance().get(path);
            if (cacheBmp == null) {
                YXLog.d(TAG, "setBackgroundImage() bitmap = null");
                BitmapFactory.Options options = new BitmapFactory.Options(); // 生成解析成bitmap的配置
                // ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the
                // memory of large backgrounds.
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;  // 设置解析的生成bitmap的质量，
                mBackgroundBitmap = BitmapFactory.decodeFile(path, options);
                //放入缓存
                DoodleViewCache.getInstance().put(path, mBackgroundBitmap);
            } else {
                YXLog.d(TAG, "setBackgroundImage() bitmap = user cache");
                mBackgroundBitmap = cacheBmp;
            }
            // Returns 0 on success, -2 when no bitmap could be obtained, and -1 (set in the catch)
            // when decoding ran out of memory.
            if (mBackgroundBitmap == null) {
                res = -2;
            } else {
                mBgBitmapWidth = mBackgroundBitmap.getWidth();
                mBgBitmapHeight = mBackgroundBitmap.getHeight();

                int showHeight;
                int showWidth;

                // Scales the image to the canvas width first; the arithmetic is integer, so
                // results are truncated before being stored in the float bounds.
                int width = mCacheCanvas.getWidth();
                int height = mBgBitmapHeight * width / mBgBitmapWidth;
                // When the scaled image is taller than the canvas, it is fitted to the height and
                // centred horizontally. For example, with a 1080x1920 canvas and a 1000x2000
                // image, height 2160 becomes 1920, width 960, and left (1080-960)/2 = 60.
                if (mCacheCanvas.getHeight() < height) {
                    height = mCacheCanvas.getHeight();
                    int ratioWidth = mBgBitmapWidth * height / mBgBitmapHeight;
                    left = (width - ratioWidth) / 2;
                    top = 0;
                    showWidth = ratioWidth;
                    showHeight = height;
                    right = left + showWidth;
                    bottom = top + showHeight;
                } else {
                    showWidth = width;
                    showHeight = height;
                    left = 0;
                    // The image fills the width and is centred vertically. For example, with a
                    // 1080x1920 canvas and a 2000x1000 image, height 540 and top (1920-540)/2 =
                    // 690.
                    top = (mCacheCanvas.getHeight() - showHeight) / 2;
                    right = left + showWidth;
                    bottom = top + showHeight;
                }

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            res = -1;
            YXLog.d(TAG, "setBackgroundImage() OutOfMemoryError", true);
        }
        return res;
    }

    public void recyleImage() {
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            mBackgroundBitmap = null;
        }
    }

    /**
     * 在画布上根据触摸事件，画路径
     *
     * @param p 路径
     * @param pt 画笔
     */
    public void drawPath(Path p, Paint pt) {
        if (p == null || pt == null) {
            return;
        }
        mCacheCanvas.drawPath(p, pt);
        // 刷新界面
        invalidate();
    }

    /**
     * 清理画布上的涂鸦痕迹
     */
    public void clean() {
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));     // 清除图像
        // CLEAR mode sets every pixel of the doodle bitmap to transparent, so only the background
        // stays visible after invalidate.
        mCacheCanvas.drawPaint(clearPaint);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));       // 获取上层图片，还原
        invalidate();
    }

    public void move(float offsetY) {
        // Negative when the canvas is taller than the view, for example a 1600 view and a 1920
        // canvas give -320. It is recomputed on each call while it remains 0.
        if (minOffsetY == 0) {
            minOffsetY = getHeight() - mCacheCanvas.getHeight();
        }
        this.mOffsetY += offsetY;
        // Clamps the accumulated offset. With min -320, moves totalling -400 end at -320, and any
        // positive total ends at 0.
        if (mOffsetY > 0) {
            this.mOffsetY = 0;
        } else if (mOffsetY < minOffsetY) {
            this.mOffsetY = minOffsetY;
        }
        invalidate();
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);

        //画背景
        if (mBackgroundBitmap != null) {
            YXLog.d(TAG, "onDraw() called with: mBgBitmapWidth = [" + mBgBitmapWidth + "], mOffsetY = [" + mOffsetY + "]");
            YXLog.d(TAG, "onDraw() called with: left = [" + left + "], top = [" + top + "], right = [" + right + "], bottom = [" + bottom + "]");
            // Stretches the whole source bitmap into the precomputed rectangle, moved by the same
            // offset as the doodle so both scroll together.
            canvas.drawBitmap(mBackgroundBitmap, new Rect(0, 0, mBgBitmapWidth, mBgBitmapHeight), new RectF(left, top  + mOffsetY, right, bottom + mOffsetY), null);
        } else {
            // With no background, white is painted so that transparent doodle pixels do not show
            // stale content.
            canvas.drawColor(Color.WHITE);
        }
        //画涂鸦
        if (mCacheBitmap != null) {
            // Drawn after the background, so strokes always appear on top.
            canvas.drawBitmap(mCacheBitmap, 0, mOffsetY, null);
        }
    }
}
