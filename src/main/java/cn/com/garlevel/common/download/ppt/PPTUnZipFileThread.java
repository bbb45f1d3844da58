/*
 * Unzips one downloaded PPT archive on a background thread and records the result. run finds the
 * record by URL digest and extracts the archive into a sibling directory named after that digest.
 * It stores the directory and extracted entry count back in the PPT table, then posts a 100
 * progress event on EventBus. PPTDownloadManager starts it right after saving the record, and its
 * queries depend on the stored directory and count.
 */
package cn.com.garlevel.common.download.ppt;

import android.util.Log;

import cn.com.garlevel.common.db.download.PPT;
import cn.com.garlevel.common.db.download.PPTDB;
import cn.com.garlevel.common.utils.log.YXLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class PPTUnZipFileThread extends Thread {

    private static final String TAG = "PPTUnZipFileThread";

    private String mFileUrlMd5;

    public PPTUnZipFileThread(String urlMd5){
        this.mFileUrlMd5=urlMd5;
    }

    @Override
    public void run() {
        super.run();
        YXLog.i("微课通话-ppt开始解压",true);

        PPT ppt = PPTDB.getInstance().findPPTFileByUrl(mFileUrlMd5);
        // With no record or no download address, nothing is extracted and no event is posted, so
        // listeners stay at 95.
        if (ppt == null||ppt.fileDownloadAddress==null) {
            YXLog.i("微课通话-ppt无法解压",true);
        } else {
            YXLog.i("微课通话-ppt:"+ppt.toString(),true);
            String spFileAddress = ppt.fileDownloadAddress;
            File spFile = new File(spFileAddress);
            // For example, /sdcard/folder/ppt.zip with digest d gives /sdcard/folder/d.
            String unZipDir = spFile.getParent() + File.separator + ppt.fileUrlMD5;
            File unZipFile = new File(unZipDir);

            if (!unZipFile.exists()) {
                unZipFile.mkdirs();
            }

            int unZipFileNum = unZip(spFileAddress, unZipDir);
            // On failure unZip returns -1, which is still stored, and the 100 event is still
            // posted, so getList later treats the record as stale.
            ppt.fileNum = unZipFileNum;
            ppt.fileUnZipAddress = unZipDir;

            PPTDB.getInstance().updatePPTInfo(ppt);

            YXLog.i("微课通话-ppt解压完成",true);
            PPTDownloadProgressEvent event=new PPTDownloadProgressEvent(ppt.fileUrl,100);
            Log.d(TAG, "run() called with: event = [" + event + "]");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * zip解压功能,并非原生
     * @param zipFile  ,eg,/sdcard/folder/ppt.zip
     * @param unZipDir 文件夹名  ,  ppt文件名的md5加密,eg,/sdcard/folder/zipfileName/
     * @return 解压出的文件数，出错时为-1
     */
    private int unZip(String zipFile, String unZipDir) {
        int zipFileNum = -1;
        InputStream is = null;
        ZipInputStream zis = null;
        try {
            int entryCount = 0;
            is = new FileInputStream(zipFile);
            zis = new ZipInputStream(is);
            ZipEntry entry;
            String entryName;
            FileOutputStream entryStream;
            byte[] buffer = new byte[1024];
            int size;
            // The trailing separator keeps a sibling such as /sdcard/folder/d2 from passing the
            // prefix test for /sdcard/folder/d. Any entry whose canonical path escapes, such as
            // one named ../x, aborts the whole extraction with -1 and leaves already written files
            // in place.
            String dirPath = new File(unZipDir).getCanonicalPath() + File.separator;
            while ((entry = zis.getNextEntry()) != null) {
                entryName = entry.getName();
                File entryFile = new File(unZipDir + File.separator + entryName);
                if (!entryFile.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("Zip entry outside target dir: " + entryName);
                }
                entryStream = new FileOutputStream(entryFile);
                while ((size = zis.read(buffer)) != -1) {
                    entryStream.write(buffer, 0, size);
                }
                entryStream.flush();
                entryStream.close();
                zis.closeEntry();
                // Every entry counts toward the stored total, whatever its type.
                entryCount++;
            }
            zis.close();
            is.close();
            zipFileNum = entryCount;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zis != null)
                    zis.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return zipFileNum;
    }

}
