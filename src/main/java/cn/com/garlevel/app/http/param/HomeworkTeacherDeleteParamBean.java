/*
 * Request body for deleteTeacherHomework, naming the teacher and the homework to cancel.
 */
package cn.com.garlevel.app.http.param;

/**
 * 老师删除（取消）作业参数
 */
public class HomeworkTeacherDeleteParamBean {
    public int teacherId;
    public int homeworkId;
}
