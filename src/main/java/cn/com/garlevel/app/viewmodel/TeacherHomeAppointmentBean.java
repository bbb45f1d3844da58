package cn.com.garlevel.app.viewmodel;

/**
 * 教师首页：预约提示
 */
public class TeacherHomeAppointmentBean {
    /** 本地还没有的新预约数 */
    public int count;
    /** 是否有还没加到日历的预约 */
    public boolean isHaveNotAddCal;
}
