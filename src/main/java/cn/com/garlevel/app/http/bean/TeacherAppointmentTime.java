/*
 * Maps one element of the array from getTeacherSetAppointmentList, whose items carry the same two
 * keys.
 */
package cn.com.garlevel.app.http.bean;

/**
 * 老师一周中某天可预约的时间段：weekType 1-7（周一到周日），appointmentIds 为时间段编号，逗号分隔
 */
public class TeacherAppointmentTime {
    public int weekType;
    public String appointmentIds;
}
