/*
 * A process-wide bitmap cache keyed by path, with its limit counted in bytes.
 */
package cn.com.garlevel.talk;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 涂鸦背景图（课件页）的内存缓存，按图片占用的字节数限制在可用内存的1/8
 */
public class DoodleViewCache {

    private static DoodleViewCache mInstance;
    private final LruCache<String, Bitmap> mCache;

    private DoodleViewCache() {
        // The budget and sizeOf both count bytes. A 256 MB heap gives 32 MB, about three 1920x1080
        // ARGB_8888 bitmaps of roughly 8.3 MB each.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized DoodleViewCache getInstance() {
        if (mInstance == null) {
            mInstance = new DoodleViewCache();
        }
        return mInstance;
    }

    public Bitmap get(String path) {
        // Null paths are filtered here and in put because LruCache throws on null keys and values.
        return path == null ? null : mCache.get(path);
    }

    public void put(String path, Bitmap bitmap) {
        if (path != null && bitmap != null) {
            mCache.put(path, bitmap);
        }
    }
}
