/*
 * Event naming a PPT file by its url together with its progress value; toString prints both for
 * logging.
 */
package cn.com.garlevel.common.download.ppt;

/**
 * ppt下载进度：percent 0-100，-1 表示下载失败
 */
public class PPTDownloadProgressEvent {
    public String fileUrl;
    public int percent;

    public PPTDownloadProgressEvent(String fileUrl, int percent) {
        this.fileUrl = fileUrl;
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "PPTDownloadProgressEvent{" +
                "fileUrl='" + fileUrl + '\'' +
                ", percent=" + percent +
                '}';
    }
}
