/*
 * Plain data holder that BigTitleItem reads to fill the header row.
 */
package cn.com.garlevel.app.homework.bean;

/**
 * 学生作业详情的大标题：封面、标题、老师、发布时间
 */
public class StudentHomeworkDetailTitleBean {
    public String pic;
    public String title;
    public String teacherName;
    public String publishTime;
}
