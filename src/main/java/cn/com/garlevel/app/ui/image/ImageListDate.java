package cn.com.garlevel.app.ui.image;

/**
 * 图片/视频选择列表的设置
 */
public class ImageListDate {
    /** 第一项是否为拍照/拍视频 */
    public boolean containTake;
    /** 是否选择视频 */
    public boolean isbVideo;
    /** 最多选择几张 */
    public int selectMaxSize;
    /** 是否可以选择原图 */
    public boolean withSource;
}
