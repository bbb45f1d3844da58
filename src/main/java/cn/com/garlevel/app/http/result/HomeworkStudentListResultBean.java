/*
 * Maps one page of getHomeworkStudentList: page.total sits beside the rows, and each row describes
 * one homework. showPushTime is transient, so Gson neither reads nor writes it, and it starts
 * false on every parsed row until the client sets it.
 */
package cn.com.garlevel.app.http.result;

import java.util.List;

/**
 * 学生端作业列表（分页）
 */
public class HomeworkStudentListResultBean {
    public PageBean page;

    public static class PageBean {
        public int total;
        public List<RowsBean> rows;

        public static class RowsBean {
            public int id;
            public String homeworkCover;
            public String title;
            public String brief;
            public String nickname;
            public String avatarOri;
            public String beforeTime;
            public String dtCreateStr;
            /** 列表中按天分组的标题 */
            public String pushTime;
            /** 1-已完成 */
            public int finishState;
            /** 本地状态：是否显示分组标题 */
            public transient boolean showPushTime;
        }
    }
}
