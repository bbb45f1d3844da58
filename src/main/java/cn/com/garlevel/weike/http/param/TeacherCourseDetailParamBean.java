/*
 * Body of getTeacherStateDetail, selecting a teacher's courses under one typeId.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 教师某一课程类型下的课程参数
 */
public class TeacherCourseDetailParamBean {
    public int teacherId;
    public int typeId;
}
