/*
 * Forwards image loads to the common BitmapUtils, using each ImageView's own context. One load
 * overload is an instance method taking an int defaultRes; the static overload turns a null
 * Integer into 0.
 */
package com.ll.utils.bitmap;

import android.widget.ImageView;

import cn.com.garlevel.common.utils.bitmap.BitmapUtils;

/**
 * 图片加载：头像与普通图片（交给 BitmapUtils 用 Glide 加载）
 */
public class BitmapUtil {

    /**
     * Eager singleton; only the instance load overload needs it.
     */
    private static final BitmapUtil INSTANCE = new BitmapUtil();

    public static BitmapUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 加载头像
     */
    public static void loadPeople(ImageView imageView, String url) {
        BitmapUtils.loadPeople(imageView.getContext(), imageView, url);
    }

    /**
     * 加载网络或本地图片
     *
     * @param imageSize  七牛缩略图尺寸，null为原图
     * @param defaultRes 占位图和出错图
     */
    public void load(ImageView imageView, String url, Integer imageSize, int defaultRes) {
        BitmapUtils.load(imageView.getContext(), imageView, url, imageSize, defaultRes);
    }

    /**
     * 加载网络或本地图片，defaultRes 为 null 时没有占位图
     */
    public static void load(ImageView imageView, String url, Integer imageSize, Integer defaultRes) {
        // Unboxing null would throw, so null maps to 0, the value used for no placeholder.
        BitmapUtils.load(imageView.getContext(), imageView, url, imageSize, defaultRes == null ? 0 : defaultRes);
    }
}
