/*
 * Body of getTeacherApplyState: the teacherId and courseId pair.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 教师申请课程参数
 */
public class TeacherApplyCourseParamBean {
    public int teacherId;
    public int courseId;
}
