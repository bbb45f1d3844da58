/*
 * Database row for a setting in t_config. It is copied field by field from and to ConfigBean,
 * including the stored update-time string.
 */
package cn.com.garlevel.common.db.config;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_config")
public class ConfigTable extends Model {

  @Column(name = "c_key")
  private String key;

  @Column(name = "c_value")
  private String value;

  @Column(name = "c_update_time")
  private String updateTime;

  /**
   * Static and package-private, so it can read the bean's package-level fields directly.
   */
  static ConfigTable fromBean(ConfigBean bean) {
    ConfigTable table = new ConfigTable();
    table.key = bean.key;
    table.value = bean.value;
    table.updateTime = bean.updateTime;
    return table;
  }

  ConfigBean toBean() {
    ConfigBean bean = new ConfigBean();
    bean.key = key;
    bean.value = value;
    bean.updateTime = updateTime;
    return bean;
  }
}
