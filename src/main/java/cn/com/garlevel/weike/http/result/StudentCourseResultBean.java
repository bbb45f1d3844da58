/*
 * One subject category from getStudentCourseList, with a cover, a study count and flags.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 微课首页的学科分类
 */
public class StudentCourseResultBean {
    public int id;
    public String name;
    public String coverUrl;
    public int numStudy;
    /** 1：热门 */
    public int isHot;
    /** 1：最新 */
    public int isNew;
    /** 1：易习在线专区 */
    public int theZone;

    @Override
    public String toString() {
        // Prints only id and name.
        return "StudentCourseResultBean{id=" + id + ", name='" + name + "'}";
    }
}
