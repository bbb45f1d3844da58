/*
 * One course type from getTeacherCourseTypeList, with its course count.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 教师端的课程类型
 */
public class TeacherCourseTypeListResultBean {
    public int id;
    public String name;
    public String nameEn;
    public int courseCount;
}
