/*
 * Body of getTeacherCourseList, keyed only by teacherId.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 开课查询参数
 */
public class TeacherCourseParamBean {
    public int teacherId;
}
