/*
 * Extends the common StrUtil so callers here get its helpers plus one file-name helper.
 */
package com.ll.utils;

/**
 * 字符串工具：判断交给 cn.com.garlevel.common.utils.StrUtil，这里只多出文件名的截取
 */
public class StrUtil extends cn.com.garlevel.common.utils.StrUtil {

    /**
     * 地址或路径中最后一个'/'之后的文件名
     */
    public static String getFileLastName(String path) {
        // With no '/', lastIndexOf gives -1 and the whole path is returned; "a/b.jpg" gives
        // "b.jpg".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
