/*
 * One course row from getStudentCourseTypeList: titles, cover and study count.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 学科分类下的一门课程
 */
public class StudentCourseTypeListResultBean {
    public int id;
    public String title;
    public String titleEn;
    public String cover_url;
    public int numStudy;
}
