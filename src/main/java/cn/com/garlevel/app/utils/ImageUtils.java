/*
 * Decodes images shrunk by a power of two so the longest side ends up near MAX_SIDE. Both decoders
 * first read only the bounds, pick inSampleSize with sampleSize, then decode again with that
 * sample.
 */
package cn.com.garlevel.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：按尺寸缩小后解码
 */
public final class ImageUtils {

    /** 解码后的最长边 */
    private static final int MAX_SIDE = 800;

    private ImageUtils() {
    }

    /**
     * 解码本地图片，最长边缩到 MAX_SIDE 左右
     */
    public static Bitmap optionsBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight; the pixels
        // come from the second call.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 解码相册返回的图片
     */
    public static Bitmap getBitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes the first one; the
            // second openInputStream starts from the beginning.
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            close(in);
            options.inSampleSize = sampleSize(options);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            close(in);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options) {
        int sample = 1;
        int side = Math.max(options.outWidth, options.outHeight);
        // Doubles the sample while halving once more would still leave at least MAX_SIDE. A 3000
        // px side gives 2 (3000/2 = 1500), then stops at 4 (750 < 800), so it decodes at about
        // 1500 px. Sides under 1600 keep 1, and failed bounds (-1) also keep 1.
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static void close(InputStream in) throws IOException {
        if (in != null) {
            in.close();
        }
    }
}
