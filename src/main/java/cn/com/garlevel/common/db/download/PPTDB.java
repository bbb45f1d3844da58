/*
 * Maps PPT download records to and from PPTTable rows through ActiveAndroid queries, keyed mostly
 * by the MD5 of the download URL. Lookups return null when no row matches and otherwise return the
 * row converted by toPPTFile. Saving goes through PPT.toTable, and updating rewrites only the
 * download address, unzip address and count columns of the row with the same URL MD5.
 */
package cn.com.garlevel.common.db.download;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.ArrayList;
import java.util.List;

/**
 * ppt数据库操作
 */
public class PPTDB {


    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    private static PPTDB ourInstance = new PPTDB();

    public static PPTDB getInstance() {
        return ourInstance;
    }

    private PPTDB() {
    }

    /**
     * 通过下载地址的md5值，查找pptFile信息
     *
     * @param urlMD5
     */
    public PPT findPPTFileByUrl(String urlMD5) {
        // executeSingle yields the first matching row or null, so only one record comes back even
        // if several rows share the MD5.
        PPTTable pptTable = new Select().from(PPTTable.class).where("file_url_md5 = ?", urlMD5).executeSingle();
        return pptTable == null ? null : pptTable.toPPTFile();
    }

    public PPT findPPTFileByZipAddress(String address) {
        // Matches on the stored download address instead of the URL MD5.
        PPTTable pptTable = new Select().from(PPTTable.class).where("file_download_address = ?", address).executeSingle();
        return pptTable == null ? null : pptTable.toPPTFile();
    }

    /**
     * 通过下载地址的md5值，删除pptFile表中数据
     *
     * @param urlMD5
     */
    public void deletePPTInfo(String urlMD5) {
        new Delete().from(PPTTable.class).where("file_url_md5 = ?", urlMD5).execute();
    }

    /**
     * 保存pptFile信息
     *
     * @param table
     */
    public void savePPTInfo(PPT table) {
        // Inserts a new row on each call without looking for an existing one with the same URL
        // MD5; an existing record is changed through updatePPTInfo.
        table.toTable().save();
    }

    public void updatePPTInfo(PPT pptFile) {
        // The three values bind to the placeholders in order; when no row has pptFile.fileUrlMD5
        // nothing is changed.
        new Update(PPTTable.class).set("file_download_address = ? , file_unzip_address = ? , file_num = ?",
                pptFile.fileDownloadAddress, pptFile.fileUnZipAddress, pptFile.fileNum)
                .where("file_url_md5 = ?", pptFile.fileUrlMD5)
                .execute();
    }

    public List<PPT> getAll() {
        // Each row, in query order, is converted into a new PPT in the returned list.
        List<PPTTable> allTables = new Select().from(PPTTable.class).execute();
        List<PPT> pptFiles = new ArrayList<>();
        for (PPTTable table : allTables) {
            pptFiles.add(table.toPPTFile());
        }
        return pptFiles;
    }
}
