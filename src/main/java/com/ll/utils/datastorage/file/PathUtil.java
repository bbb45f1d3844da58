/*
 * Static wrappers that pass the shared application context UtilApplication.ctx to the common
 * PathUtil of the same name and return its answer unchanged; the field is read on every call, not
 * cached here.
 */
package com.ll.utils.datastorage.file;

import com.ll.data.UtilApplication;

/**
 * 应用的文件目录（老接口）：目录由 cn.com.garlevel.common.utils.file.PathUtil 给出
 */
public class PathUtil {

    /**
     * 拍照图片目录
     */
    public static String getWQPath() {
        return cn.com.garlevel.common.utils.file.PathUtil.getWQPath(UtilApplication.ctx);
    }

    /**
     * 语音文件目录
     */
    public static String getVoicePath() {
        return cn.com.garlevel.common.utils.file.PathUtil.getVoicePath(UtilApplication.ctx);
    }

    /**
     * 下载的数据文件（视频等）目录
     */
    public static String getDataPath() {
        return cn.com.garlevel.common.utils.file.PathUtil.getDataPath(UtilApplication.ctx);
    }

    /**
     * Same delegation for the check on a path.
     */
    public static boolean isPathInDisk(String path) {
        return cn.com.garlevel.common.utils.file.PathUtil.isPathInDisk(UtilApplication.ctx, path);
    }
}
