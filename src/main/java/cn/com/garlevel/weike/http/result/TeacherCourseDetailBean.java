/*
 * One course of getTeacherStateDetail, with a cover, a slide package url and a status code.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 教师某一课程类型下的课程
 */
public class TeacherCourseDetailBean {
    public int id;
    public String title;
    public String titleEn;
    public String cover_url;
    public String ppt_zip_url;
    /** 1：上课中 2：已下课 */
    public int status;
}
