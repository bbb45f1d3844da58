/*
 * Stores one appointment's id, time and calendar click state. toString lists all three fields.
 */
package cn.com.garlevel.common.db.appointment;

import org.joda.time.DateTime;

/**
 * 老师的预约：是否已点击加入日历
 */
public class AppointmentBean {
  public int appointmentId;
  /** 0：还没有加到日历上；1：已加到日历 */
  public int clickState;
  public DateTime appointmentTime;

  @Override
  public String toString() {
    return "AppointmentBean{" +
        "appointmentId=" + appointmentId +
        ", clickState=" + clickState +
        ", appointmentTime=" + appointmentTime +
        '}';
  }
}
