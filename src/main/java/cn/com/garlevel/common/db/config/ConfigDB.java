/*
 * Keeps configuration entries as key and value rows in ConfigTable, which ConfigManager reads and
 * writes through these three operations.
 */
package cn.com.garlevel.common.db.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import org.joda.time.DateTime;

class ConfigDB {
  private static final String TAG = "ConfigDB";

  private static final ConfigDB OUR_INSTANCE = new ConfigDB();

  public static ConfigDB getInstance() {
    return OUR_INSTANCE;
  }

  private ConfigDB() {
  }

  /**
   * 保存配置信息
   */
  void saveConfig(@NonNull ConfigBean bean) {
    ConfigTable table = new Select().from(ConfigTable.class)
        .where("c_key = ?", bean.key).executeSingle();
    // For an existing key only the value and update time are rewritten, the time being the current
    // moment as text in the yyyy-MM-dd_HH-mm-ss_SSS pattern. A new key is inserted whole from the
    // bean.
    if (table != null) {
      bean.updateTime = DateTime.now().toString("yyyy-MM-dd_HH-mm-ss_SSS");
      new Update(ConfigTable.class)
          .set("c_value = ? , c_update_time = ?",
              bean.value, bean.updateTime)
          .where("c_key = ?", bean.key)
          .execute();
    } else {
      table = ConfigTable.fromBean(bean);
      table.save();
    }
  }

  /**
   * 读取配置信息
   */
  @Nullable
  ConfigBean readConfig(@NonNull String key) {
    ConfigTable table = new Select().from(ConfigTable.class)
        .where("c_key = ?", key).executeSingle();
    // null means the key was never saved or was removed by clearConfig.
    if (table == null) {
      return null;
    } else {
      return table.toBean();
    }
  }

  /**
   * 清除全部配置信息
   */
  void clearConfig() {
    new Delete().from(ConfigTable.class).execute();
  }
}
