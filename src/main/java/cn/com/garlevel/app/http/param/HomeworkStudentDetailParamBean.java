/*
 * Request body shared by getHomeworkStudentDetail and getHomeworkStudentDetailV2.
 */
package cn.com.garlevel.app.http.param;

/**
 * 学生作业详情参数
 */
public class HomeworkStudentDetailParamBean {
    public int studentId;
    public int homeworkId;
}
