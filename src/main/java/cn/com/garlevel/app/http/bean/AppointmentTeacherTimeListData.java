/*
 * Models one row of a teacher's bookable-time list, built from its type, title and time range.
 * Time entries mirror the pointList items that findTeacherAppointmentTime returns, field for
 * field.
 */
package cn.com.garlevel.app.http.bean;

import java.util.ArrayList;

/**
 * 老师可预约时间列表的一行：type 1-时段标题 2-一行时间（最多三个） 3-分隔
 * minTime/maxTime 为时段的起止（如 600 表示 06:00）
 */
public class AppointmentTeacherTimeListData {
    public int type;
    public String title;
    public int minTime;
    public int maxTime;
    /**
     * Starts empty rather than null, so header and divider rows can be iterated without a null
     * check.
     */
    public ArrayList<Time> time = new ArrayList<>();

    public AppointmentTeacherTimeListData(int type, String title, int minTime, int maxTime) {
        this.type = type;
        this.title = title;
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    public static class Time {
        public String avatarOri;
        public String appointTime;
        /** 0-可预约 1-已被他人预约 2-自己已预约 */
        public String flag;
        public String studentId;
        public String appointmentId;

        /**
         * All values are kept as strings, including flag, so comparisons must use string equality,
         * e.g. "2".equals(flag).
         */
        public Time(String avatarOri, String appointTime, String flag, String studentId, String appointmentId) {
            this.avatarOri = avatarOri;
            this.appointTime = appointTime;
            this.flag = flag;
            this.studentId = studentId;
            this.appointmentId = appointmentId;
        }
    }
}
