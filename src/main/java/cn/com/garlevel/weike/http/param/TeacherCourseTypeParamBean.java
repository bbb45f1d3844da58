/*
 * Body of getTeacherCourseType; it has the same single teacherId field as its neighbours.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 找老师科目参数
 */
public class TeacherCourseTypeParamBean {
    public int teacherId;
}
