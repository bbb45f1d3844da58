/*
 * One row of getCourseTeacherByCourseId; PPTDetailActivity shows both prices, the rating and an
 * onlineStatus icon.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 可以上某一课程的老师
 */
public class CoursePPTTeacherResultBean {
    public int accountId;
    public String nickName;
    public String avatarOri;
    public double commonPriceMin;
    public double priceMin;
    public float rating;
    /** 0：离线 1：在线 2：忙碌 */
    public int onlineStatus;
}
