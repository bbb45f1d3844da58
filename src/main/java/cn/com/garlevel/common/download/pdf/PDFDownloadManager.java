/*
 * Starts PDF downloads and reports their outcome as PDFDownloadEvent posts on RxBus. A request
 * first looks up the PDF table by URL. If a record exists and its file is still on disk, a
 * finished event is posted at once and nothing is downloaded. Otherwise the shared
 * CommonDownloadManager fetches the file with this singleton as callback. Running progress becomes
 * unfinished events, and completion saves the URL and local address before posting a finished
 * event, so the next request for that URL is served from disk.
 */
package cn.com.garlevel.common.download.pdf;

import cn.com.garlevel.common.db.pdf.PDF;
import cn.com.garlevel.common.db.pdf.PDFDB;
import cn.com.garlevel.common.download.common.CommonDownloadManager;
import cn.com.garlevel.common.rxbus.RxBus;
import cn.com.garlevel.common.utils.log.YXLog;

import java.io.File;
import java.util.HashMap;

import org.joda.time.DateTime;

public class PDFDownloadManager implements CommonDownloadManager.DownloadCallback {

    private static final String TAG = "PDFDownloadManager";
    private final static Object mLock = new Object();
    private static PDFDownloadManager mInstance;
    private CommonDownloadManager downloadManager;

    private PDFDownloadManager() {
        downloadManager = CommonDownloadManager.getInstance();
    }

    public static PDFDownloadManager getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new PDFDownloadManager();
            }
        }
        return mInstance;
    }

    /**
     * The URL is read from the "fileUrl" entry, and the whole map is passed on unchanged to the
     * download manager.
     */
    public void downPDF(HashMap<String, String> param) {
        YXLog.d(TAG, "update downPDF time:" + DateTime.now().toString("yyyy-MM-dd--HH-mm-ss"));
        String fileUrl = param.get("fileUrl");

        if (isDownload(fileUrl)) {
            PDF pdf = getPdf(fileUrl);
            RxBus.post(new PDFDownloadEvent(true, pdf.url, pdf.address));
            return;
        }

        downloadManager.down(param, this);
    }

    private PDF getPdf(String fileUrl) {
        PDF condition = new PDF();
        condition.url = fileUrl;
        return PDFDB.getInstance().findPDF(condition);
    }

    private boolean isDownload(String fileUrl) {
        PDF result = getPdf(fileUrl);

        if (result == null) {
            return false;
        }

        // A record whose file was deleted counts as not downloaded, so that PDF is fetched again.
        File file = new File(result.address);

        return file.exists();
    }

    @Override
    public void downloadRunning(CommonDownloadManager.DownFile file, double progress) {
        RxBus.post(new PDFDownloadEvent(false, file.url, file.sdAddress, (int)progress));
    }

    @Override
    public void downloadComplete(CommonDownloadManager.DownFile file) {
        PDF pdf = new PDF();
        pdf.url = file.url;
        pdf.address = file.sdAddress;
        PDFDB.getInstance().save(pdf);
        RxBus.post(new PDFDownloadEvent(true, file.url, file.sdAddress));
    }
}
