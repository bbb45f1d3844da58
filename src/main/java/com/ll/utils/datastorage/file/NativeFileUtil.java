/*
 * Recursively deletes a file or directory tree; children go first because a non-empty directory
 * cannot be deleted.
 */
package com.ll.utils.datastorage.file;

import java.io.File;

/**
 * 本地文件操作
 */
public class NativeFileUtil {

    /**
     * 删除文件；目录连同其中的内容一起删除
     */
    public static void delFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFile(child);
            }
        }
        file.delete();
    }
}
