/*
 * Saves video file records and looks them up by the MD5 of the video URL, returning null when no
 * row matches. It also carries PPT find, delete, save and update methods that run the same queries
 * on PPTTable as PPTDB, so both classes read and write the same PPT rows.
 */
package cn.com.garlevel.common.db.video;

import cn.com.garlevel.common.db.download.PPT;
import cn.com.garlevel.common.db.download.PPTTable;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

/**
 * 视频数据库单例
 */

public class VideoDB {
    private static VideoDB ourInstance = new VideoDB();

    public static VideoDB getInstance() {
        return ourInstance;
    }

    private VideoDB() {
    }

    /**
     * Inserts a new row on each call.
     */
    public void save(VideoFile videoFile){
        videoFile.toVideoFileTable().save();
    }

    public VideoFile findVideoFileInfoByUrlMd5(String urlMd5){
        VideoFileTable table = new Select()
                .from(VideoFileTable.class)
                .where("video_url_md5 = ?",urlMd5)
                .executeSingle();
        // Converted through toVideo only when a row exists.
        return table==null?null:table.toVideo();
    }

    /**
     * 通过下载地址的md5值，查找pptFile信息
     *
     * @param urlMD5
     */
    public PPT findPPTFileByUrl(String urlMD5) {
        PPTTable pptTable = new Select().from(PPTTable.class).where("file_url_md5 = ?", urlMD5).executeSingle();
        return pptTable == null ? null : pptTable.toPPTFile();
    }

    /**
     * 通过下载地址的md5值，删除pptFile表中数据
     *
     * @param urlMD5
     */
    public void deletePPTInfo(String urlMD5) {
        // Removes every row with that MD5, not just one.
        new Delete().from(PPTTable.class).where("file_url_md5 = ?", urlMD5).execute();
    }

    /**
     * 保存pptFile信息
     *
     * @param table
     */
    public void savePPTInfo(PPT table) {
        table.toTable().save();
    }

    public void updatePPTInfo(PPT pptFile) {
        // Changes only the download address, unzip address and count of rows matching fileUrlMD5.
        new Update(PPTTable.class).set("file_download_address = ? , file_unzip_address = ? , file_num = ?",
                pptFile.fileDownloadAddress, pptFile.fileUnZipAddress, pptFile.fileNum)
                .where("file_url_md5 = ?", pptFile.fileUrlMD5)
                .execute();
    }

}
