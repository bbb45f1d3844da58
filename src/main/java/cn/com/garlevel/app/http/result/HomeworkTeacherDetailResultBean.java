/*
 * Maps the reply of getHomeworkTeacherDetail: the homework content plus two student lists, one for
 * students who have submitted and one for those who have not.
 */
package cn.com.garlevel.app.http.result;

import java.util.List;

/**
 * 老师端作业详情：作业内容，已交和未交作业的学生
 */
public class HomeworkTeacherDetailResultBean {
    public HomeworkBean homework;
    public List<StudentListBean> finishedList;
    public List<StudentListBean> unfinishedList;

    public static class HomeworkBean {
        public String title;
        public List<QuestionListBean> questionList;

        public static class QuestionListBean {
            /** 1-文字 2-图片 3-语音 */
            public int type;
            public String content;
        }
    }

    /**
     * One type serves both lists. isNull is transient, so Gson skips it and it is false on every
     * parsed entry; it is true only on placeholders the client adds.
     */
    public static class StudentListBean {
        public int accountId;
        public String avatarOri;
        public String nickName;
        public String answerTime;
        /** 0-第一次未批改 1-第一次已批改 2-第二次未批改 3-第二次已批改 */
        public int isComment;
        /** 0-未提醒 1-已提醒 */
        public int readState;
        /** 提醒后学生是否已读：0-未读 1-已读 */
        public int hasRead;
        public String readTime;
        /** 本地状态：占位的空项 */
        public transient boolean isNull;
    }
}
