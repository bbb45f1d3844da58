/*
 * Describes one downloaded presentation: its URL, the URL's hash, the zip path, the unzip
 * directory and the count of unpacked files. toTable copies all five into a new PPTTable.
 */
package cn.com.garlevel.common.db.download;

import android.text.TextUtils;

/**
 * 下载的ppt：下载地址、zip文件、解压目录和解压出的文件数
 */
public class PPT {
    public String fileUrl;
    public String fileUrlMD5;
    public String fileDownloadAddress;
    public String fileUnZipAddress;
    public int fileNum;

    /**
     * 是否已有下载文件和解压目录
     */
    public boolean isHaveAddress() {
        // True only when both paths are set. TextUtils.isEmpty treats null and the empty string
        // alike, so either one missing gives false.
        return !TextUtils.isEmpty(fileDownloadAddress) && !TextUtils.isEmpty(fileUnZipAddress);
    }

    public PPTTable toTable() {
        PPTTable table = new PPTTable();
        table.setFileUrl(fileUrl);
        table.setFileUrlMD5(fileUrlMD5);
        table.setFileDownloadAddress(fileDownloadAddress);
        table.setFileUnZipAddress(fileUnZipAddress);
        table.setFileNum(fileNum);
        return table;
    }

    @Override
    public String toString() {
        return "PPT{" +
                "fileUrl='" + fileUrl + '\'' +
                ", fileUrlMD5='" + fileUrlMD5 + '\'' +
                ", fileDownloadAddress='" + fileDownloadAddress + '\'' +
                ", fileUnZipAddress='" + fileUnZipAddress + '\'' +
                ", fileNum=" + fileNum +
                '}';
    }
}
