/*
 * Maps one appointment to the t_appointment table and converts it to and from AppointmentBean. The
 * appointment time is kept as a string of epoch milliseconds and turned back into a Joda DateTime
 * on read.
 */
package cn.com.garlevel.common.db.appointment;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.joda.time.DateTime;

@Table(name = "t_appointment")
public class AppointmentTable extends Model {
  /**
   * These column names are package-visible so AppointmentDB can build its where and set clauses
   * against the same names the annotations use.
   */
  static final String C_APPOINTMENT_ID = "c_appointment_id";
  static final String C_CLICK_STATE = "c_click_state";
  static final String C_APPOINTMENT_TIME = "c_appointment_time";

  @Column(name = C_APPOINTMENT_ID)
  private int appointmentId;

  @Column(name = C_CLICK_STATE)
  private int clickState;

  @Column(name = C_APPOINTMENT_TIME)
  private String appointmentTime;

  public int getAppointmentId() {
    return appointmentId;
  }

  public void setAppointmentId(int appointmentId) {
    this.appointmentId = appointmentId;
  }

  public int getClickState() {
    return clickState;
  }

  public void setClickState(int clickState) {
    this.clickState = clickState;
  }

  public String getAppointmentTime() {
    return appointmentTime;
  }

  public void setAppointmentTime(String appointmentTime) {
    this.appointmentTime = appointmentTime;
  }

  @Override
  public String toString() {
    return "AppointmentTable{" +
        "appointmentId=" + appointmentId +
        ", clickState=" + clickState +
        ", appointmentTime='" + appointmentTime + '\'' +
        '}';
  }

  static AppointmentTable fromBean(AppointmentBean bean) {
    AppointmentTable table = new AppointmentTable();
    table.setAppointmentId(bean.appointmentId);
    table.setClickState(bean.clickState);
    // The DateTime is stored as its millisecond value in text, so a time 1500 ms after the epoch
    // is saved as "1500" and parsed back by toBean.
    table.setAppointmentTime(String.valueOf(bean.appointmentTime.getMillis()));

    return table;
  }

  AppointmentBean toBean() {
    AppointmentBean bean = new AppointmentBean();
    bean.appointmentId = appointmentId;
    bean.clickState = clickState;
    // A null or non-numeric stored time makes parseLong throw NumberFormatException, and the bean
    // then gets a null appointmentTime instead of the whole conversion failing.
    try {
      bean.appointmentTime = new DateTime(Long.parseLong(appointmentTime));
    } catch (NumberFormatException e) {
      e.printStackTrace();
      bean.appointmentTime = null;
    } catch (Exception e) {
      e.printStackTrace();
      bean.appointmentTime = null;
    }

    return bean;
  }
}
