/*
 * Singleton created eagerly that forwards saving and reading of appointments to AppointmentDB's
 * shared instance. It fetches that instance when the singleton is built at class load.
 */
package cn.com.garlevel.common.db.appointment;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class AppointmentManager {
  private static final AppointmentManager ourInstance = new AppointmentManager();

  public static AppointmentManager getInstance() {
    return ourInstance;
  }

  private AppointmentManager() {
  }

  private AppointmentDB mAppointmentDB = AppointmentDB.getInstance();

  /**
   * Null beans are not allowed here.
   */
  public void saveOrUpdateItem(@NonNull AppointmentBean bean) {
    mAppointmentDB.saveOrUpdateItem(bean);
  }

  @NonNull
  public ArrayList<AppointmentBean> selectAllItem() {
    return mAppointmentDB.selectAllItem();
  }
}
