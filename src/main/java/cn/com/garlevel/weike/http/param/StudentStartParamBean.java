/*
 * Request parameters for recording a class start between a teacher id and a student id.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 记录开始上课bean参数
 */
public class StudentStartParamBean {

    /**
     * teacherId : 16
     * studentId : 0
     */

    public int teacherId;
    public int studentId;
}
