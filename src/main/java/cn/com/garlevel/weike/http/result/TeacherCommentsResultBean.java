/*
 * Reply of getTeacherComments: a total count and a rows list nested in commentPage.
 */
package cn.com.garlevel.weike.http.result;

import java.util.List;

/**
 * 学生对老师的评论
 */
public class TeacherCommentsResultBean {
    public CommentPage commentPage;

    public static class CommentPage {
        public int total;
        public List<Row> rows;
    }

    /**
     * TeacherCommentsAdapter overwrites an empty avatarOri here with its fallback.
     */
    public static class Row {
        public int id;
        public String nickName;
        public String avatarOri;
        public float rating;
        public String content;
        public String dtCreateStr;
    }
}
