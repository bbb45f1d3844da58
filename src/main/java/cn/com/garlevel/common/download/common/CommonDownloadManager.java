/*
 * Starts file downloads with the FileDownloader library and reports progress and completion to a
 * per-download callback. init must run first to pick the base directory; down then checks its
 * parameters and free space, builds the target path, starts a task and stores a DownFile under the
 * task id. One shared listener receives every task's events and looks the DownFile up by id in
 * downloadFiles. When retry is enabled, it restarts failed tasks after a two second wait, counting
 * failures per id in reDownloadCount.
 */
package cn.com.garlevel.common.download.common;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.com.garlevel.common.R;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.log.YXLog;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.HashMap;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 下载管理
 */
public class CommonDownloadManager {
    /**
     * Keys read from the map given to down; NEED_RETRY takes effect by its presence, whatever its
     * value.
     */
    public static final String DOWNLOAD_DIR = "downloadDir";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_DES = "fileDes";
    public static final String FILE_URL = "fileUrl";
    public static final String SHOW_NOTIFICATION = "showNotification";
    public static final String NEED_RETRY = "needRetry";
    /**
     * Returned by down instead of a task id when free space is below DOWNLOAD_MIN_SPACE.
     */
    public static final int DOWNLOAD_STATUS_CAN_NOT = -1;
    private static final String TAG = "CommonDownloadManager";
    /** 下载剩余空间的最小限制，单位是 M */
    private static final int DOWNLOAD_MIN_SPACE = 300;
    private Application mApp;
    /**
     * Created lazily under mLock in getInstance.
     */
    private static CommonDownloadManager mInstance;
    private static final Object mLock = new Object();
    /**
     * Set by init and used by down and getDownloadFileDir, so init must be called before either.
     */
    private File baseDownloadFileDir;
    /**
     * Maps task id to its DownFile so listener callbacks can find the callback to notify.
     */
    private SparseArray<DownFile> downloadFiles;
    /**
     * Created on the first down call and reused for all later tasks, so the NEED_RETRY choice of
     * that first call applies to every download.
     */
    private LLFileDownloadSampleListener sampleListener;
    /**
     * Per task id count of failed attempts; set to 0 when a task starts and again on each progress
     * event.
     */
    private SparseIntArray reDownloadCount = new SparseIntArray();

    private CommonDownloadManager() {

    }

    public static CommonDownloadManager getInstance() {
        // The lock makes concurrent first calls share one instance.
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new CommonDownloadManager();
            }
            return mInstance;
        }
    }

    public void init(Application application) {
        mApp = application;
        // Prefers the app-specific external directory "garlevel"; falls back to the internal files
        // directory when external storage gives null or the directory can't be created.
        baseDownloadFileDir = mApp.getExternalFilesDir("garlevel");
        if (baseDownloadFileDir == null) {
            baseDownloadFileDir = mApp.getFilesDir();
        } else if (!baseDownloadFileDir.exists()) {
            boolean mkdirs = baseDownloadFileDir.mkdirs();
            if (!mkdirs) {
                baseDownloadFileDir = mApp.getFilesDir();
            }
        }

        // Calling init again replaces the map, dropping the entries of running downloads.
        downloadFiles = new SparseArray<>(5);

    }

    /**
     * 下载
     *
     * @param mapParam         FILE_URL、FILE_NAME 不能为空。DOWNLOAD_DIR可以为空。
     * @param downloadCallback
     * @return taskId
     */
    public int down(HashMap<String, String> mapParam, DownloadCallback downloadCallback) {
        YXLog.d("CommonDownloadManager", "update down time:" + DateTime.now().toString("yyyy-MM-dd--HH-mm-ss"), true);
        YXLog.d(TAG, "download map = " + mapParam, true);
        // A null or empty map, or one missing FILE_URL or FILE_NAME, throws
        // IllegalArgumentException rather than returning a status.
        if (mapParam == null || mapParam.size() == 0) {
            throw new IllegalArgumentException("没有下载信息");
        }
        if (!mapParam.containsKey(FILE_URL) || !mapParam.containsKey(FILE_NAME)) {
            throw new IllegalArgumentException("必需的下载信息不完全。下载信息：" + mapParam.toString());
        }

        // Free space is compared in megabytes, e.g. 250 MB available is below 300, so nothing
        // starts and -1 is returned.
        if (checkSDCanUseSize() < DOWNLOAD_MIN_SPACE) {
            YXLog.d(TAG, "存储空间不足。下载信息：" + mapParam, true);
            return DOWNLOAD_STATUS_CAN_NOT;
        }

        // Recreates the base directory if it was removed after init; the mkdirs result is not
        // checked.
        if (!baseDownloadFileDir.exists()) {
            baseDownloadFileDir.mkdirs();
        }
        File downloadDir = new File(baseDownloadFileDir.getPath());

        if (mapParam.containsKey(DOWNLOAD_DIR)) {
            // DOWNLOAD_DIR names a subdirectory of the base, e.g. "ppt" gives base/ppt/fileName as
            // the target.
            downloadDir = new File(downloadDir, mapParam.get(DOWNLOAD_DIR));
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
        }

        // sdAddress is the same full path later given to setPath, so callbacks can open the
        // finished file from it.
        DownFile downFile = new DownFile(mapParam.get(FILE_NAME),
                mapParam.get(FILE_URL),
                downloadDir.getAbsolutePath() + File.separator + mapParam.get(FILE_NAME),
                downloadCallback);
        if (sampleListener == null) {
            sampleListener = new LLFileDownloadSampleListener(mapParam.containsKey(NEED_RETRY));
        }
        // setForceReDownload(true) makes the library fetch again even when a file already exists
        // at the path.
        BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(downFile.url)
                .setPath(downloadDir.getAbsolutePath() + File.separator + downFile.name)
                .setListener(sampleListener)
                .setForceReDownload(true);

        // The id is read before start so the retry counter is set before any event for the task
        // can arrive.
        int startId = baseDownloadTask.getId();
        reDownloadCount.put(startId, 0);
        YXLog.d("CommonDownloadManager", "update start 1 time:" + DateTime.now().toString("yyyy-MM-dd--HH-mm-ss"));
        YXLog.d("CommonDownloadManager", "download start 。map = " + mapParam, true);
        baseDownloadTask.start();
        YXLog.d("CommonDownloadManager", "update start 2 time:" + DateTime.now().toString("yyyy-MM-dd--HH-mm-ss"));
        if (downloadFiles == null) {
            downloadFiles = new SparseArray<>(5);
        }
        // downloadFiles gets the entry only after start returns; callbacks find the DownFile
        // through this id.
        downloadFiles.append(startId, downFile);
        return startId;
    }

    public File getDownloadFileDir(String childDirName) {
        // A null or empty name gives the base directory itself.
        return TextUtils.isEmpty(childDirName) ? baseDownloadFileDir : new File(baseDownloadFileDir, childDirName);
    }

    /**
     * @return 可用空间 单位是MB
     */
    private long checkSDCanUseSize() {
        // Measures the external storage root, which can differ from baseDownloadFileDir when init
        // fell back to internal storage.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = 0;
        long availableBlocks = 0;
        // The long getters need API 18, hence the int getters on older versions.
        if (Build.VERSION.SDK_INT > 17) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }

        // Bytes to MB with integer division, e.g. 4096-byte blocks × 100000 available = 409600000
        // bytes, giving 390 MB.
        return blockSize * availableBlocks / 1024 / 1024;
    }

    /**
     * Implemented by callers of down; both methods are invoked from the shared listener.
     */
    public interface DownloadCallback {

        void downloadRunning(DownFile downFile, double percent);

        void downloadComplete(DownFile downFile);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the manager.
     */
    public class DownFile {
        public String name;
        public String url;
        /**
         * Full path of the target file.
         */
        public String sdAddress;
        DownloadCallback downloadCallback;

        DownFile(String name, String url, String sdAddress, DownloadCallback downloadCallback) {
            this.name = name;
            this.url = url;
            this.sdAddress = sdAddress;
            this.downloadCallback = downloadCallback;
        }

        @Override
        public String toString() {
            return "DownFile{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    ", sdAddress='" + sdAddress + '\'' +
                    ", downloadCallback=" + downloadCallback +
                    '}';
        }
    }

    private class LLFileDownloadSampleListener extends FileDownloadSampleListener {
        /**
         * Decides whether error schedules retries; fixed when the listener is built.
         */
        boolean isNeedRetry = false;

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            YXLog.d(TAG, "onDownloadProcess() called with: task.toString = [" + task.toString() + "]");
            final DownFile downFile = downloadFiles.get(task.getId());
            YXLog.d(TAG, "onDownloadProcess() downFile : " + downFile.toString());

            // Percentage from 0 to 100, e.g. 512 of 2048 bytes gives 25.0; a totalBytes of 0 gives
            // NaN or infinity in double arithmetic, not an exception.
            downFile.downloadCallback.downloadRunning(downFile, ((double) soFarBytes / (double) totalBytes) * 100);
            // Any progress clears the failure count, so the limit counts failures in a row without
            // progress between them.
            reDownloadCount.put(task.getId(), 0);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            YXLog.d(TAG, "OnDownloadFinished() called with: taskId = [" + task.getId() + "]");
            final DownFile downFile = downloadFiles.get(task.getId());
            YXLog.d(TAG, "OnDownloadFinished() downFile : " + downFile.toString());
            downFile.downloadCallback.downloadComplete(downFile);

        }

        public LLFileDownloadSampleListener(boolean isNeedRetry) {
            this.isNeedRetry = isNeedRetry;
            YXLog.d(TAG, "LLFileDownloadSampleListener() called");
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            YXLog.d(TAG, "pending() called with: task = [" + task + "], soFarBytes = [" + soFarBytes + "], totalBytes = [" + totalBytes + "]");
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            super.blockComplete(task);
            YXLog.d(TAG, "blockComplete() called with: task = [" + task + "]");
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            YXLog.d(TAG, "paused() called with: task = [" + task + "], soFarBytes = [" + soFarBytes + "], totalBytes = [" + totalBytes + "]");

        }

        @Override
        protected void error(final BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            YXLog.d(TAG, "error() called with: task = [" + task + "], e = [" + e + "]", e, true);
            // Without retry, errors are only logged; DownloadCallback has no failure method to
            // notify.
            if (isNeedRetry) {
                final int count = reDownloadCount.get(task.getId(), 0);
                // Counts 0 to 4 each schedule one more attempt, so a task runs at most six times,
                // the first try plus five retries, unless progress resets the count; at 5 only a
                // failure toast appears.
                if (count < 5) {
                    YXLog.d(TAG, "error() called 重试 " + count, true);

                    // The toast shows the retry number count + 1, e.g. 1 for the first retry.
                    ToastAlone.showShort(mApp.getString(R.string.ll_public_re_download, String.valueOf(count + 1)));
                    // wait 2 seconds off the main thread, then restart the task on the main thread
                    Observable.just("")
                            .map(new Func1<String, String>() {
                                @Override
                                public String call(String o) {
                                    try {
                                        Thread.sleep(2 * 1000);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                    return "";
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    // The count rises only when the retry actually starts, two
                                    // seconds later; reuse resets the finished task so start can
                                    // run it again.
                                    reDownloadCount.put(task.getId(), count + 1);
                                    task.reuse();
                                    task.start();
                                }
                            });
                } else {
                    ToastAlone.showShort("下载失败，请检查网络或者存储空间。");
                }
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            super.warn(task);
            YXLog.d(TAG, "warn() called with: task = [" + task + "]");
        }
    }
}
