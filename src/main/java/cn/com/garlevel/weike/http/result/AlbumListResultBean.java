/*
 * Reply of getAlbumList; the photos sit two levels down in albumList.rows.
 */
package cn.com.garlevel.weike.http.result;

import java.util.List;

/**
 * 老师相册列表
 */
public class AlbumListResultBean {
    public AlbumListEntity albumList;

    public static class AlbumListEntity {
        public List<RowsEntity> rows;

        /**
         * One photo: an id and its url.
         */
        public static class RowsEntity {
            public int id;
            public String url;
        }
    }
}
