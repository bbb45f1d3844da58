/*
 * Holds the path, modification date, media-store Uri and video duration of one local media item;
 * duration is set separately and stays 0 until then.
 */
package imageselect;

import android.net.Uri;

/**
 * 一张本地图片或一个本地视频：路径、修改时间、媒体库地址、视频时长
 */
public class ImageEntity implements Comparable<ImageEntity> {

    private String path;
    private long date;
    private Uri localUri;
    private long duration;

    public ImageEntity(String path, long date, Uri localUri) {
        this.path = path;
        this.date = date;
        this.localUri = localUri;
    }

    public String getPath() {
        return path;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 新的在前
     */
    @Override
    public int compareTo(ImageEntity another) {
        // Comparing explicitly instead of subtracting avoids long overflow in an int result; e.g.
        // dates 200 and 100 give -1, placing 200 first.
        return date == another.date ? 0 : (date > another.date ? -1 : 1);
    }
}
