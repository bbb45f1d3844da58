/*
 * Reports the size of a file or directory tree as text. getSize adds file lengths recursively, and
 * formatFileSize picks B, KB, MB or GB with two decimals.
 */
package cn.com.garlevel.common.utils.file;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件或目录的大小，自动选择单位（B/KB/MB/GB）
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        long size = 0;
        if (filePath != null) {
            size = getSize(new File(filePath));
        }
        return formatFileSize(size);
    }

    private static long getSize(File file) {
        // A missing path counts as 0, and a directory whose listFiles returns null adds nothing.
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        // "#.00" always prints two decimals: 1536 bytes gives 1.50KB and 2621440 bytes gives
        // 2.50MB, while values under 1024 print as whole bytes.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }
}
