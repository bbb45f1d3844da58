/*
 * One key-value setting. The two-argument constructor stamps updateTime with the current time, and
 * the empty constructor leaves it null.
 */
package cn.com.garlevel.common.db.config;

import org.joda.time.DateTime;

/**
 * 一条配置：key - value
 */
class ConfigBean {
  String key;
  String value;
  String updateTime;

  ConfigBean() {
  }

  ConfigBean(String key, String value) {
    this.key = key;
    this.value = value;
    this.updateTime = DateTime.now().toString("yyyy-MM-dd_HH-mm-ss_SSS");
  }
}
