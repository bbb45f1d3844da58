/*
 * Request body for getHomeworkTeacherList; if left unset, both ids are 0 and so ask for the widest
 * list.
 */
package cn.com.garlevel.app.http.param;

/**
 * 老师端作业列表参数：accountId 为0时列出群里所有老师发布的作业，groupId 为0时不限群
 */
public class HomeworkTeacherLisParamBean {
    public int accountId;
    public int groupId;
}
