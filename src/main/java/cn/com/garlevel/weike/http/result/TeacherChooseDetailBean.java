/*
 * Reply of getTeacherCourseStatus: a courseId with a status code.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 教师变更课程状态的结果
 */
public class TeacherChooseDetailBean {
    public int courseId;
    public int status;
}
