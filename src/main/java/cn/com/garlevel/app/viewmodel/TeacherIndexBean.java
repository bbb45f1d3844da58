/*
 * Plain data holder for one home-screen banner and its page.
 */
package cn.com.garlevel.app.viewmodel;

/**
 * 教师首页：活动广告
 */
public class TeacherIndexBean {
    public String imageUrl;
    public String htmlUrl;
    public String htmlTitle;
}
