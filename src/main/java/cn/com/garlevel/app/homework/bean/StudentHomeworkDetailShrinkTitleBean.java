/*
 * Data for one collapsible header; level is what its row posts when clicked, and isExpansion picks
 * the arrow.
 */
package cn.com.garlevel.app.homework.bean;

/**
 * 学生作业详情中可收缩的标题：如 “我的作业 第一次作业”、“作业评语”
 */
public class StudentHomeworkDetailShrinkTitleBean {
    public boolean isExpansion;
    public String whoHomework;
    public String homeworkNum;
    public int level;
}
