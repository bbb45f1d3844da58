/*
 * One course from getTeacherCourseList: only its id and title.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 开课查询的课程
 */
public class TeacherCourseResultBean {
    public int id;
    public String title;
}
