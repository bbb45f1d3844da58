/*
 * Plain data holder for one image: width, height, a status code and a cached Bitmap.
 */
package com.ll;

import android.graphics.Bitmap;

class BitmapBuild {

    /**
     * 图的宽度
     */
    public int width;
    /**
     * 图的高度
     */
    public int height;
    /**
     * 图的状态
     */
    public int status;
    /**
     * 图片资源缓存
     */
    public Bitmap bitmap;


    public BitmapBuild() {
    }

}
