/*
 * Body of getCourseTeacherByCourseId, set from the same courseId as the slides request.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 课程可呼叫老师列表参数
 */
public class CoursePPTTeacherParamBean {
    public int courseId;
}
