/*
 * Request body for setHomeworkTeacherRemind; several students can be reminded in one call, e.g.
 * studentIdStr "12,15".
 */
package cn.com.garlevel.app.http.param;

/**
 * 提醒学生交作业参数：studentIdStr 为逗号分隔的学生id
 */
public class HomeworkTeacherRemindParamBean {
    public int teacherId;
    public int homeworkId;
    public String studentIdStr;
}
