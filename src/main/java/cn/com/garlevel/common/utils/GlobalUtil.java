/*
 * Maps a video file path to a content Uri by querying the external video media store for a row
 * whose DATA column equals the path. If the query finds no row or throws, it falls back to a file
 * Uri built from the path.
 */
package cn.com.garlevel.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 杂项工具
 */
public class GlobalUtil {

    /**
     * 视频文件路径对应的媒体库Uri，媒体库里没有时返回文件Uri
     */
    public static Uri getVideoUriByPath(Context context, String path) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released whether a row was found, none matched or
            // the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(path));
    }
}
