/*
 * Holds one process-wide, lazily created map from string keys to bitmaps. put keeps the first
 * bitmap stored for a key and ignores later ones, and get returns null for unknown keys. Entries
 * are never removed. Only getInstance is synchronized.
 */
package cn.com.garlevel.common.widget.loading;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

public class LoadViewBitmapCache {


    private static LoadViewBitmapCache imageCache = null;

    private final LinkedHashMap<String, Bitmap> map;


    private LoadViewBitmapCache() {
        map = new LinkedHashMap<>();
    }


    public synchronized static LoadViewBitmapCache getInstance() {
        if (imageCache == null) {
            imageCache = new LoadViewBitmapCache();
        }
        return imageCache;
    }


    public void put(String key, Bitmap bitmap) {
        if (!map.containsKey(key)) {
            map.put(key, bitmap);
        }
    }

    public Bitmap get(String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }


}
