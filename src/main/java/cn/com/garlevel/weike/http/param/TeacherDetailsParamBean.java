/*
 * Body of getTeacherDetails, sending an id together with a studentId.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 老师详情参数
 */
public class TeacherDetailsParamBean {
    public int id;
    public int studentId;
}
