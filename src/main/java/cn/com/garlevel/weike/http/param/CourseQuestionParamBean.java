/*
 * Body of getCourseQuestion: a courseId plus typeId and source selectors.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 课程练习题参数，source 1:预习 其他:课程学习
 */
public class CourseQuestionParamBean {
    public int courseId;
    public int typeId;
    public int source;
}
