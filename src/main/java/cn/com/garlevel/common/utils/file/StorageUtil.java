/*
 * True only when external storage is mounted read-write; a read-only mount reports a different
 * state.
 */
package cn.com.garlevel.common.utils.file;

import android.os.Environment;

/**
 * 存储状态
 */
public class StorageUtil {

    /**
     * 外部存储是否可用
     */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
