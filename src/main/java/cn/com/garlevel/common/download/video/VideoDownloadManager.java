/*
 * Gets a video to local storage once and reports its path. downVideo looks up the url's md32 in
 * VideoDB; if a record exists and its file is still on disk, it posts VideoDownloadCompleteEvent
 * at once. Otherwise it hands the request to the shared CommonDownloadManager, with this object as
 * the callback. downloadComplete then records url, MD5 and path in VideoDB and posts the same
 * event, so callers see one event type either way.
 */
package cn.com.garlevel.common.download.video;

import cn.com.garlevel.common.db.video.VideoDB;
import cn.com.garlevel.common.db.video.VideoFile;
import cn.com.garlevel.common.download.common.CommonDownloadManager;
import cn.com.garlevel.common.download.common.MD5Util;
import cn.com.garlevel.common.utils.log.YXLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

/**
 * 视频下载：已下载过的直接通知本地地址，否则下载后保存并通知
 */
public class VideoDownloadManager implements CommonDownloadManager.DownloadCallback {

    private static final String TAG = "VideoDownloadManager";
    private static final String VIDEO_DIR = "video";
    private final static Object mLock = new Object();
    private static VideoDownloadManager mInstance;
    private CommonDownloadManager downloadManager;

    private VideoDownloadManager() {
        downloadManager = CommonDownloadManager.getInstance();
    }

    public static VideoDownloadManager getInstance() {
        // The lock guards lazy creation, so concurrent first calls build a single instance.
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new VideoDownloadManager();
            }
        }
        return mInstance;
    }

    public void downVideo(HashMap<String, String> param) {
        String fileUrl = param.get(CommonDownloadManager.FILE_URL);
        // param must contain FILE_URL; a null url fails inside md32 with a NullPointerException.
        VideoFile videoFile = VideoDB.getInstance().findVideoFileInfoByUrlMd5(MD5Util.md32(fileUrl));
        // A database record whose file has been deleted is ignored, and the video is downloaded
        // again.
        if (videoFile != null && new File(videoFile.address).exists()) {
            EventBus.getDefault().post(new VideoDownloadCompleteEvent(videoFile.address));
            return;
        }
        // Writes the directory into the caller's own map, so the map passed in is changed.
        param.put(CommonDownloadManager.DOWNLOAD_DIR, VIDEO_DIR);
        downloadManager.down(param, this);
    }

    @Override
    public void downloadRunning(CommonDownloadManager.DownFile downFile, double percent) {
        // Progress only goes to the log; no event is posted.
        YXLog.d(TAG, "视频下载 progress:" + percent);
    }

    @Override
    public void downloadComplete(CommonDownloadManager.DownFile downFile) {
        VideoFile videoFile = new VideoFile();
        videoFile.url = downFile.url;
        // Uses the same md32 key that downVideo searches by, so the next request for this url
        // finds the record.
        videoFile.urlMd5 = MD5Util.md32(downFile.url);
        videoFile.address = downFile.sdAddress;
        VideoDB.getInstance().save(videoFile);
        EventBus.getDefault().post(new VideoDownloadCompleteEvent(downFile.sdAddress));
    }
}
