package cn.com.garlevel.common.utils.file;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件目录
 */
public class PathUtil {

    private static String getDir(Context context, String name) {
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
     * 路径是否是本机磁盘上存在的文件（而非网络地址）
     */
    public static boolean isPathInDisk(Context context, String path) {
        return path != null && !path.startsWith("http") && new File(path).exists();
    }
}
