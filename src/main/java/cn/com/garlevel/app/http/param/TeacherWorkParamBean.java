/*
 * Request body for setTeacherWorkStart, carrying just the teacher id.
 */
package cn.com.garlevel.app.http.param;

/**
 * 教师开始工作（上线）参数
 */
public class TeacherWorkParamBean {
    public int teacherId;
}
