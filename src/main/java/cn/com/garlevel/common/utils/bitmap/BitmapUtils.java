/*
 * Glide loading helpers for ImageViews: network or local images with an optional thumbnail-size
 * suffix, avatars, and video thumbnails from a Uri or a File. Each uses one resource as both the
 * placeholder and the error image.
 */
package cn.com.garlevel.common.utils.bitmap;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import cn.com.garlevel.common.R;
import cn.com.garlevel.common.data.EnumData;

/**
 * 图片加载（Glide）
 */
public class BitmapUtils {

    /**
     * 加载网络或本地图片
     * @param imageSize 七牛缩略图尺寸（EnumData.ImageSizeEnum的value），null为原图
     * @param defaultRes 占位图和出错图
     */
    public static void load(Context context, ImageView imageView, String url, Integer imageSize, int defaultRes) {
        String path = url;
        // The suffix is appended only for addresses starting with http when a size is given; a
        // size that getNameByValue doesn't resolve leaves the url unchanged.
        if (url != null && imageSize != null && url.startsWith("http")) {
            String suffix = EnumData.ImageSizeEnum.getNameByValue(imageSize);
            if (suffix != null) {
                path = url + suffix;
            }
        }
        Glide.with(context).load(path).placeholder(defaultRes).error(defaultRes).centerCrop().into(imageView);
    }

    /**
     * 加载头像
     */
    public static void loadPeople(Context context, ImageView imageView, String url) {
        // Avatars use the shared wk_default_image and dontAnimate; no centerCrop is applied here,
        // unlike the other loaders.
        Glide.with(context).load(url).placeholder(R.mipmap.wk_default_image).error(R.mipmap.wk_default_image)
                .dontAnimate().into(imageView);
    }

    /**
     * 加载本地视频的缩略图
     */
    public static void loadVideo(Context context, ImageView imageView, Uri uri, int defaultRes) {
        Glide.with(context).load(uri).placeholder(defaultRes).error(defaultRes).centerCrop().into(imageView);
    }

    public static void loadVideo(Context context, ImageView imageView, File file, int defaultRes) {
        Glide.with(context).load(file).placeholder(defaultRes).error(defaultRes).centerCrop().into(imageView);
    }
}
