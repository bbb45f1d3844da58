/*
 * One slide page; PPTDetailActivity loads its url as a thumbnail and also collects the url into a
 * list.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 课程的一页PPT
 */
public class CoursePPTResultBean {
    public int id;
    public int courseId;
    public int pageIndex;
    public String url;
}
