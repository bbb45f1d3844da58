/*
 * Combo course data: a course list with per-module state codes, plus one practice course.
 */
package cn.com.garlevel.weike.http.result;

import java.util.ArrayList;

/**
 * 套餐课程：课程列表及一对一练习
 */
public class ComboCourseResultBean {
    public ArrayList<CourseListBean> courseList;
    /**
     * A single practice course, not a list.
     */
    public PracticeCourseBean practiceCourse;

    public static class CourseListBean {
        public int courseId;
        public String courseName;
        public String courseDesc;
        public String titleEn;
        public String logo;
        /** 颜色 1-5 */
        public int color;
        /** 1：锁定 */
        public int locked;
        /** 各题型状态：1未完成 2已完成 */
        public int wordRepeatState;
        /**
         * This and the next three state fields follow the 1/2 code noted on wordState.
         */
        public int picoptionsState;
        public int completionState;
        public int listenReadState;
        public int sentenceRepeatState;
    }

    public static class PracticeCourseBean {
        public int courseId;
        /** 已练习分钟 */
        public int practiceTime;
        /** 还需练习分钟 */
        public int needTime;
    }
}
