/*
 * Response for one album page: albumList holds the total photo count and this page's rows, each
 * with an id and url.
 */
package cn.com.garlevel.teacher.http.result;

import java.util.List;

/**
 * 老师的相册
 */
public class PhotoListResultBean {
    public AlbumListEntity albumList;

    public static class AlbumListEntity {
        public int total;
        public List<RowsEntity> rows;

        public static class RowsEntity {
            public int id;
            public String url;
        }
    }
}
