package cn.com.garlevel.common.event;

/**
 * 取消了预约
 */
public class CancelAppointmentEvent {
}
