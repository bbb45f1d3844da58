package cn.com.garlevel.weike.http.param;

/**
 * 学生微课首页分类参数
 */
public class StudentCourseParamBean {
}
