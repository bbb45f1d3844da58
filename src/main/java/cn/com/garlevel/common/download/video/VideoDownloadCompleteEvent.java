/*
 * Event that VideoDownloadManager posts on EventBus with a video's local path, both when a saved
 * copy already exists and after a fresh download finishes.
 */
package cn.com.garlevel.common.download.video;

/**
 * 视频下载完成（或本地已有）：本地文件地址
 */
public class VideoDownloadCompleteEvent {
    public String fileAddress;

    public VideoDownloadCompleteEvent(String fileAddress) {
        this.fileAddress = fileAddress;
    }

    @Override
    public String toString() {
        return "VideoDownloadCompleteEvent{" +
                "fileAddress='" + fileAddress + '\'' +
                '}';
    }
}
