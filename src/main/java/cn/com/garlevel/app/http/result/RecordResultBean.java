/*
 * Maps one page of getRecordList, with the server's current time sent alongside the page.
 */
package cn.com.garlevel.app.http.result;

import java.util.List;

/**
 * 陪练记录分页
 */
public class RecordResultBean {
    public WorkRecordPage workRecordPage;
    /** 服务器当前时间（毫秒） */
    public long currentTime;

    public static class WorkRecordPage {
        public int total;
        public List<RowsEntity> rows;

        public static class RowsEntity {
            public int id;
            public String avatarOri;
            public String nickName;
            public String dtCreateStr;
            public double totalAmount;
            public int durationSec;
            /** 老师是否已评论学生：0-否 1-是 */
            public int teaComment;
            public String comment;
            public int rating;
            public String callId;
            public String recordUrl;
            /** 本地状态 */
            public boolean isCheck;
            /**
             * Unlike the transient local fields in the other beans, isCheck and isMove are not
             * transient, so Gson fills them if a reply carries those keys and writes them when
             * serializing.
             */
            public boolean isMove;
        }
    }
}
