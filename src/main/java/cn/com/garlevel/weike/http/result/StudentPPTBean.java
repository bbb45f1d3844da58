/*
 * Reply of getStudentCoursePPTByCourseId: the course header plus its slide pages.
 */
package cn.com.garlevel.weike.http.result;

import java.util.List;

/**
 * 课程及其PPT
 */
public class StudentPPTBean {
    public CourseBean course;
    public List<CoursePPTResultBean> coursePptList;

    public static class CourseBean {
        public int id;
        public String title;
        public String titleEn;
        public String typeName;
        public String description;
        /**
         * PPTDetailActivity matches download progress events against this url.
         */
        public String ppt_zip_url;
    }
}
