/*
 * Downloads PPT archives through the shared CommonDownloadManager and records them in the PPT
 * table, keyed by the md32 digest of their URL. It also answers queries about the unzipped slide
 * images and the knowledge-point JSON. A download's callback posts PPTDownloadProgressEvent on
 * EventBus, saves the record when the download completes and hands off to PPTUnZipFileThread. That
 * thread later fills in the unzip directory and file count. The query methods read that directory,
 * so they only give results after unzipping has finished, and isDownload and getList remove files
 * of records that no longer match the disk.
 */
package cn.com.garlevel.common.download.ppt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.garlevel.common.db.download.PPT;
import cn.com.garlevel.common.db.download.PPTDB;
import cn.com.garlevel.common.download.common.CommonDownloadManager;
import cn.com.garlevel.common.download.common.MD5Util;
import cn.com.garlevel.common.utils.log.YXLog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PPTDownloadManager{

    private static final String TAG = "PPTDownloadManager";
    private final static Object mLock = new Object();
    private static PPTDownloadManager mInstance;
    private CommonDownloadManager downloadManager;
    private HashMap<String,String> pptJsonDataMap;

    private PPTDownloadManager() {
        downloadManager = CommonDownloadManager.getInstance();
    }

    public static PPTDownloadManager getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new PPTDownloadManager();
            }
        }
        return mInstance;
    }

    /**
     * context is not used, and the returned id is whatever CommonDownloadManager.down gives back;
     * each call gets its own callback instance.
     */
    public long downPPT(Context context, HashMap<String, String> param) {
        long downloadId = downloadManager.down(param, new PPTDownloadCallback());
        return downloadId;
    }

    public boolean isDownload(String fileUrl){
        if(TextUtils.isEmpty(fileUrl)){
            return false;
        }else {
            String md5=MD5Util.md32(fileUrl);
            PPT ppt=PPTDB.getInstance().findPPTFileByUrl(md5);
            if(ppt==null){
                return false;
            }else {
                if(!ppt.isHaveAddress()){
                    return false;
                }else {
                    File downloadFile = new File(ppt.fileDownloadAddress);
                    File unZipFile = new File(ppt.fileUnZipAddress);
                    // Returns true only when both exist; otherwise the leftover files and the
                    // table row are removed, so the URL no longer counts as downloaded.
                    if (downloadFile.exists() && unZipFile.exists()) {
                        return true;
                    }else {
                        //有记录，但是文件不存在：1.下载文件不存在 2.解压文件不存在
                        deletePPTDownloadFile(ppt);
                        PPTDB.getInstance().deletePPTInfo(md5);
                        return false;
                    }
                }
            }
        }
    }

    /**
     *  根据ppt结构  删除资源
     * @param ppt
     */
    private void deletePPTDownloadFile(PPT ppt){
        File downloadFile = new File(ppt.fileDownloadAddress);
        if (downloadFile.exists()){
            downloadFile.delete();
        }
        File unZipFile=new File(ppt.fileUnZipAddress);
        if(unZipFile.exists()){
            // Only the direct children are deleted before the directory itself.
            File[] files=unZipFile.listFiles();
            for(File file:files){
                file.delete();
            }
            unZipFile.delete();
        }
    }

    /**
     * 获取全部ppt的图片
     * @param fileUrl
     * @return
     */
    public String[] allPPTPictures(String fileUrl) {
        String md5=MD5Util.md32(fileUrl);
        PPT ppt= PPTDB.getInstance().findPPTFileByUrl(md5);
        // The count comes from the .png files on disk, and the names are rebuilt as 1.png to
        // N.png. For example, three images in /dir give /dir/1.png, /dir/2.png and /dir/3.png, so
        // slides are expected to be numbered from 1 without gaps.
        int allPicture = getPPTPictureNum(fileUrl);
        String dirAddress = ppt.fileUnZipAddress;
        String[] files = new String[allPicture];
        for (int i = 0; i < allPicture; i++) {
            files[i] = dirAddress + File.separator + (i + 1) + ".png";
        }
        return files;
    }

    /**
     * 根据解压文件夹查询ppt图片
     * @param unZipAdress
     * @return
     */
    public String[] findAllPicture(String unZipAdress){
        // Works like allPPTPictures but finds the record by unzip directory, returning null when
        // no record has that directory.
        PPT ppt=PPTDB.getInstance().findPPTFileByZipAddress(unZipAdress);
        if(ppt==null){
            return null;
        }
        int allPicture = getPPTPictureNum(ppt.fileUrl);
        String dirAddress = ppt.fileUnZipAddress;
        String[] files = new String[allPicture];
        for (int i = 0; i < allPicture; i++) {
            files[i] = dirAddress + File.separator + (i + 1) + ".png";
        }

        return files;
    }

    public int getPPTPictureNum(String fileUrl) {
        String md5=MD5Util.md32(fileUrl);
        PPT ppt=PPTDB.getInstance().findPPTFileByUrl(md5);
        if(ppt==null){
            return 0;
        }

        if(TextUtils.isEmpty(ppt.fileUnZipAddress)){
            return 0;
        }

        File unZipFile=new File(ppt.fileUnZipAddress);
        // Only names ending in .png are counted, so other extracted files such as the
        // knowledge-point text are left out.
        String[] picArry = unZipFile.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".png");
            }
        });
        return picArry.length;
    }

    /**
     * Returns null when the table is empty; otherwise it returns the records found stale, not the
     * valid ones, and deletes their files while leaving their rows in the table.
     */
    public List<PPT> getList() {
        List<PPT> list = PPTDB.getInstance().getAll();

        if (list == null || list.size() == 0) {
            return null;
        }

        List<PPT> deleteList = new ArrayList<>();

        for (PPT sql : list) {
            File file = new File(sql.fileDownloadAddress);
            if (!file.exists()) {
                deletePPTDownloadFile(sql);
                deleteList.add(sql);
                continue;
            }

            File dir = new File(sql.fileUnZipAddress);
            if (!dir.exists()) {
                deletePPTDownloadFile(sql);
                deleteList.add(sql);
                continue;
            }

            // fileNum is the entry count stored by the unzip thread, or -1 when unzipping failed,
            // so a failed unzip never matches. For example, fileNum 12 with 11 entries on disk
            // drops the record.
            int num = dir.list().length;
            if (num != sql.fileNum) {
                deletePPTDownloadFile(sql);
                deleteList.add(sql);
                continue;
            }
        }

        return deleteList;
    }

    //获取重点词汇的JsonData
    public String getWordJsonData(String fileUrl){
        return getPPTJsonData(fileUrl,"wordListMap");
    }

    //获取句型知识点的JsonData
    public String getSentenceJsonData(String fileUrl){
        return getPPTJsonData(fileUrl,"sentenceListMap");
    }

    //获取句型转化的JsonData
    public String getSentencePatternJsonData(String fileUrl){
        return getPPTJsonData(fileUrl,"patternListMap");
    }

    //返回知识点的JsonData
    private String getPPTJsonData(String fileUrl,String key){
        // Results are cached per digest plus key for the lifetime of this singleton. Only
        // successful reads are cached, so a "[]" answer is looked up from the file again on the
        // next call.
        String md5 = MD5Util.md32(fileUrl);
        if(pptJsonDataMap==null){
            pptJsonDataMap=new HashMap<>();
        }
        if(pptJsonDataMap.containsKey(md5+key)){
            return pptJsonDataMap.get(md5+key);
        }else {
            PPT ppt= PPTDB.getInstance().findPPTFileByUrl(md5);
            if(ppt==null||!ppt.isHaveAddress()){
                return "[]";
            }
            File unzip=new File(ppt.fileUnZipAddress);
            // Exactly one file ending in knowledge_point.txt must be present; none or several give
            // "[]".
            File[] array = unzip.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith("knowledge_point.txt");
                }
            });
            if(array!=null&&1==array.length){
                try {
                    File knowledgePointFile=array[0];
                    if(knowledgePointFile.exists()){
                        FileReader fileReader=new FileReader(knowledgePointFile);
                        JsonObject jsonObject=new Gson().fromJson(fileReader,JsonObject.class);
                        // The key's value is returned as JSON text. A missing key makes get return
                        // null, and the resulting exception is caught below and turned into "[]".
                        String result=jsonObject.get(key).toString();
                        pptJsonDataMap.put(md5+key,result);
                        return result;
                    }else {
                        return "[]";
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return "[]";
                }catch (Exception e){
                    e.printStackTrace();
                    return "[]";
                }
            }else {
                return "[]";
            }
        }
    }


    private class PPTDownloadCallback implements CommonDownloadManager.DownloadCallback{

        @Override
        public void downloadRunning(CommonDownloadManager.DownFile file, double progress) {
            PPTDownloadProgressEvent event=new PPTDownloadProgressEvent(file.url, (int) progress);
            Log.d(TAG, "downloadRunning() called with: event = [" + event + "]");
            YXLog.i("微课通话-ppt下载 progress:"+progress,true);
            EventBus.getDefault().post(event);
        }

        @Override
        public void downloadComplete(CommonDownloadManager.DownFile file) {
            // 95 signals the archive is downloaded but not yet unzipped; PPTUnZipFileThread posts
            // 100 when it has finished.
            PPTDownloadProgressEvent event=new PPTDownloadProgressEvent(file.url,95);
            EventBus.getDefault().post(event);
            String md5 = MD5Util.md32(file.url);
            PPT ppt=new PPT();
            ppt.fileUrl=file.url;
            ppt.fileUrlMD5=md5;
            ppt.fileDownloadAddress=file.sdAddress;
            Log.d(TAG, "downComplete() called with: ppt = [" + ppt + "]");
            YXLog.i("微课通话-ppt完成下载",true);
            // The record is saved without unzip address or file count; the thread fills those in
            // by looking the record up with the same digest.
            PPTDB.getInstance().savePPTInfo(ppt);
            new PPTUnZipFileThread(md5).start();
        }

    }
}
