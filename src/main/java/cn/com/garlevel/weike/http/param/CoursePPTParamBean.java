/*
 * Body of getStudentCoursePPTByCourseId; PPTDetailActivity fills courseId from its intent.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 课程PPT参数
 */
public class CoursePPTParamBean {
    public int courseId;
}
