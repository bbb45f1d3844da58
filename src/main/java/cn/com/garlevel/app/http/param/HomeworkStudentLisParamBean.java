/*
 * Request body for getHomeworkStudentList, paging one student's homework with pageIndex and
 * pageSize.
 */
package cn.com.garlevel.app.http.param;

/**
 * 学生端作业列表参数：groupId 为0时不限群
 */
public class HomeworkStudentLisParamBean {
    public int uid;
    public int groupId;
    public int pageIndex;
    public int pageSize;
}
