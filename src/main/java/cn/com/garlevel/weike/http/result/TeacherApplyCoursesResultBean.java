/*
 * Reply of findTeacherApplyCourses: two lists of the same Weike row type.
 */
package cn.com.garlevel.weike.http.result;

import java.util.ArrayList;

/**
 * 教师已完课及已申请（上课中）的课程
 */
public class TeacherApplyCoursesResultBean {
    public ArrayList<Weike> readyCourseList;
    public ArrayList<Weike> applyCourseList;

    public static class Weike {
        public int id;
        public String title;
        /**
         * Package url for the row; the progress field below holds that row's download progress.
         */
        public String ppt_zip_url;
        /** 1：上课中 2：已完课 */
        public int status;
        /** 下载进度，-1未下载 */
        public int progress;
    }
}
