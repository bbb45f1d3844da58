/*
 * Plain data holder with public fields for one home-screen notice.
 */
package cn.com.garlevel.app.viewmodel;

/**
 * 教师首页：系统公告（啦啦喇叭）
 */
public class TeacherHomeNoticeBean {
    public int id;
    public String title;
    public String content;
    public String htmlUrl;
}
