/*
 * Maps the reply of getHomeworkStudentDetailV2. HomeworkBean and ListBean each declare their own
 * QuestionListBean with the same two fields, so the two item types are distinct classes and cannot
 * be assigned to each other.
 */
package cn.com.garlevel.app.http.result;

import java.util.List;

/**
 * 学生作业详情：作业内容，以及按时间排列的作答（type 1）与老师评语（type 2）
 */
public class HomeworkStudentDetailV2ResultBean {
    /** 能否再写一次作业 */
    public boolean isCanWriteNew;
    public HomeworkBean homework;
    public List<ListBean> list;

    public static class HomeworkBean {
        public String title;
        public List<QuestionListBean> questionList;

        public static class QuestionListBean {
            public int type;
            public String content;
        }
    }

    public static class ListBean {
        /** 1-学生作答 2-老师评语 */
        public int type;
        public List<QuestionListBean> questionList;

        public static class QuestionListBean {
            public int type;
            public String content;
        }
    }
}
