/*
 * Request body for getHomeworkTeacherDetail; only the homework id is sent.
 */
package cn.com.garlevel.app.http.param;

/**
 * 老师端作业详情参数
 */
public class HomeworkTeacherDetailParamBean {
    public int homeworkId;
}
