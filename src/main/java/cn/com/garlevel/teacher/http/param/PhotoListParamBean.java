/*
 * Request body asking for one page of a teacher's album: uid, page index, page size.
 */
package cn.com.garlevel.teacher.http.param;

/**
 * 相册列表参数
 */
public class PhotoListParamBean {
    public int uid;
    public int pageIndex;
    public int pageSize;
}
