/*
 * Stores appointment click states in the t_appointment table through AppointmentTable, converting
 * between AppointmentBean and the row in both directions. saveOrUpdateItem keeps one row per
 * appointment id.
 */
package cn.com.garlevel.common.db.appointment;

import android.support.annotation.NonNull;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.ArrayList;
import java.util.List;

class AppointmentDB {
  private static final AppointmentDB ourInstance = new AppointmentDB();

  public static AppointmentDB getInstance() {
    return ourInstance;
  }

  private AppointmentDB() {
  }

  /**
   * Upsert keyed on appointmentId: a missing row is inserted whole from the bean, while an
   * existing row only gets its click state rewritten, so its stored appointment time stays as
   * first saved.
   */
  void saveOrUpdateItem(@NonNull AppointmentBean bean) {
    AppointmentTable table = new Select()
        .from(AppointmentTable.class)
        .where(AppointmentTable.C_APPOINTMENT_ID + " = ?", bean.appointmentId)
        .executeSingle();
    if (table == null) {
      table = AppointmentTable.fromBean(bean);
      table.save();
    } else {
      new Update(AppointmentTable.class)
          .set(AppointmentTable.C_CLICK_STATE + " = ?", bean.clickState)
          .where(AppointmentTable.C_APPOINTMENT_ID + " = ?", bean.appointmentId)
          .execute();
    }
  }

  ArrayList<AppointmentBean> selectAllItem() {
    List<AppointmentTable> tableList = new Select()
        .from(AppointmentTable.class)
        .execute();
    // Returns an empty list rather than null when the table has no rows, so callers can iterate
    // without a null check.
    if (tableList == null || tableList.size() == 0) {
      return new ArrayList<>();
    }
    ArrayList<AppointmentBean> beanList = new ArrayList<>(tableList.size());
    for (AppointmentTable table : tableList) {
      beanList.add(table.toBean());
    }

    return beanList;
  }
}
