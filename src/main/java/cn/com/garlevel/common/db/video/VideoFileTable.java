/*
 * ActiveAndroid row in table t_video_file with url, url MD5 and local path columns. VideoFile
 * fills it through the setters, and toVideo copies the three values back.
 */
package cn.com.garlevel.common.db.video;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_video_file")
public class VideoFileTable extends Model {

    @Column(name = "video_url")
    private String url;

    /**
     * Lookup key: VideoDownloadManager finds videos by this value, the md32 of the url.
     */
    @Column(name = "video_url_md5")
    private String urlMd5;

    @Column(name = "video_address")
    private String address;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public VideoFile toVideo() {
        VideoFile videoFile = new VideoFile();
        videoFile.url = url;
        videoFile.urlMd5 = urlMd5;
        videoFile.address = address;
        return videoFile;
    }
}
