/*
 * Body of getTeacherCourseStatus; deviceType is its only String field.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 教师上课/下课参数，status 1:上课 2:下课
 */
public class TeacherChangeStatusParamBean {
    public int courseId;
    public int status;
    public int teacherId;
    public String deviceType;
}
