/*
 * Carries the week type whose bookable times were saved; EditAppointmentTimeFragment posts it
 * after a successful save.
 */
package cn.com.garlevel.app.teacher.fragment;

/**
 * 某天的可预约时间已保存
 */
public class EditAppointmentTimeDoneEvent {
    public int weekType;

    public EditAppointmentTimeDoneEvent(int weekType) {
        this.weekType = weekType;
    }
}
