/*
 * Holds a downloaded video's url, its MD5 and its local path. toVideoFileTable copies all three
 * into a VideoFileTable row and does not compute the MD5 itself.
 */
package cn.com.garlevel.common.db.video;

/**
 * 下载的视频：下载地址和本地文件
 */
public class VideoFile {
    public String url;
    public String urlMd5;
    public String address;

    public VideoFileTable toVideoFileTable() {
        VideoFileTable table = new VideoFileTable();
        table.setUrl(url);
        table.setUrlMd5(urlMd5);
        table.setAddress(address);
        return table;
    }
}
