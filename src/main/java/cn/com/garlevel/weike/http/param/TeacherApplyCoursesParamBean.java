/*
 * Body of findTeacherApplyCourses, keyed by accountId rather than teacherId.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 教师已申请/已完课的课程参数
 */
public class TeacherApplyCoursesParamBean {
    public int accountId;
}
