package cn.com.garlevel.common.utils.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 应用的文件目录
 */
public class PathUtil {

    private static String getDir(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable; internal storage is
        // used then.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 拍照图片目录
     */
    public static String getWQPath(Context context) {
        return getDir(context, "image");
    }

    /**
     * 通话录音目录
     */
    public static String getTalkVoicePath(Context context) {
        return getDir(context, "talk_voice");
    }

    /**
     * 老师录制的视频介绍目录
     */
    public static String getTeacherRecordVideoPath(Context context) {
        return getDir(context, "record_video");
    }

    /**
     * 语音文件目录
     */
    public static String getVoicePath(Context context) {
        return getDir(context, "voice");
    }

    /**
     * 下载的数据文件（视频等）目录
     */
    public static String getDataPath(Context context) {
        return getDir(context, "data");
    }

    /**
     * 路径是否是本机磁盘上存在的文件（而非网络地址）；content:// 地址（如相册中的视频）看它对应的文件
     */
    public static boolean isPathInDisk(Context context, String path) {
        if (path != null && path.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            Cursor cursor = context.getContentResolver().query(Uri.parse(path),
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // A null cursor from the query gives false at once.
            if (cursor == null) {
                return false;
            }
            // An empty cursor sets path to null, which gives false; the cursor is closed before
            // the file check.
            path = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
        }
        // Paths starting with http count as remote and give false without touching the disk.
        return path != null && !path.startsWith("http") && new File(path).exists();
    }
}
