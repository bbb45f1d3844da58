/*
 * Body of getTeacherCourseTypeList, keyed only by teacherId.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 教师课程类型列表参数
 */
public class TeacherCourseTypeListParamBean {
    public int teacherId;
}
