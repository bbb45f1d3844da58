/*
 * Body of getCoursePattern, pairing a courseId with an accountId.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 预习主页参数
 */
public class CoursePatternParamBean {
    public int courseId;
    public int accountId;
}
