/*
 * Body of getTeacherFindCourse, keyed by typeId instead of a teacher.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 找老师参数
 */
public class TeacherFindCourseParamBean {
    public int typeId;
}
