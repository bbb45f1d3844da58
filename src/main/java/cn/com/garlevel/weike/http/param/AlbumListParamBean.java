/*
 * Body of getAlbumList: a uid plus pageIndex and pageSize for paging.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 老师相册列表参数
 */
public class AlbumListParamBean {
    public int uid;
    public int pageIndex;
    public int pageSize;
}
