/*
 * One subject from getTeacherCourseType, an id and name pair.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 老师的科目
 */
public class TeacherCourseTypeBean {
    public int id;
    public String name;
}
