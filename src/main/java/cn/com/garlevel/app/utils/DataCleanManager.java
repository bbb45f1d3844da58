/*
 * Static helpers that measure and delete cache directories on disk. getCacheSize sums file lengths
 * recursively through getFolderSize and formats the total with getFormatSize. deleteFolderFile
 * walks depth first, deleting children before their parent.
 */
package cn.com.garlevel.app.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存的大小与清理
 */
public final class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * 目录的大小，如 "1.25MB"
     */
    public static String getCacheSize(File file) throws Exception {
        // The size is the sum of file lengths, not the disk blocks they occupy.
        return getFormatSize(getFolderSize(file));
    }

    /**
     * 删除目录下的文件
     *
     * @param deleteThisPath 是否连目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) throws Exception {
        File file = new File(filePath);
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error or when access is denied; in that case the
            // children are skipped.
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children are always deleted with deleteThisPath true, so only the top-level
                    // directory can be kept.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            if (!file.isDirectory()) {
                file.delete();
            } else {
                File[] files = file.listFiles();
                // A directory is removed only if it is empty after the pass. If any child failed
                // to delete, the directory stays and no error is raised.
                if (files == null || files.length == 0) {
                    file.delete();
                }
            }
        }
    }

    private static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // Units step by 1024 and round half up to two places, and anything under 1024 bytes reads
        // "0K". For example, 1,310,720 bytes is 1280 KB, which is 1.25 MB, giving "1.25MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
