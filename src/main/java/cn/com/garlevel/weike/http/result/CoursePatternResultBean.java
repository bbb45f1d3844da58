/*
 * Reply of getCoursePattern: the course header, the student's per-module progress codes, and chat
 * group details.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 预习主页：课程信息及各学习模块的状态
 */
public class CoursePatternResultBean {
    public MicroCourseBean microCourse;
    /**
     * Holds the seven module state fields, each using the 1/2/3 code noted on its class.
     */
    public StudentStudyProgressBean studentStudyProgress;
    /** 课程群组（环信群id） */
    public String emGroupId;
    public String chatGroupName;

    public static class MicroCourseBean {
        public int courseId;
        public String title;
        public String titleEn;
        public String backgroundUrl;
        public String previewUrl;
        public String pdfUrl;
    }

    /**
     * 各模块状态：1未完成 2已完成 3无此模块
     */
    public static class StudentStudyProgressBean {
        public int wordState;
        public int choiceState;
        public int sentenceState;
        public int classTimeState;
        public int speakOutState;
        public int sumUpState;
        public int listenState;
    }
}
