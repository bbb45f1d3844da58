/*
 * One teacher from getTeacherFindCourse, just an accountId and a nickName.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 找老师：某科目的老师
 */
public class TeacherFindCourseBean {
    public int accountId;
    public String nickName;
}
