/*
 * Offers typed settings on top of ConfigDB, each stored as a string value under a key from
 * ConfigKey. Flags are written as a non-empty string or as "" and read back as true when the
 * stored value is non-empty, while for the prompt and introduce-page keys only the presence of a
 * row matters. Counters and choices are kept as decimal strings and parsed on read. USER_TYPE is
 * computed once when the class loads: a stored user type of "app_student" gives 2 and any other
 * value gives 1, so later preference changes do not update it.
 */
package cn.com.garlevel.common.db.config;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.garlevel.common.download.common.MD5Util;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.preference.UserPreferences;

public class ConfigManager {
  /** 用户类型 1：老师；2：学生（UserManager.init 存下的 APP_TYPE） */
  public static final int USER_TYPE = "app_student".equals(
      PreferencesManager.getPreference(UserPreferences.class).getUserType()) ? 2 : 1;

  private static final ConfigManager ourInstance = new ConfigManager();
  private ConfigDB mConfigDB;

  private ConfigManager() {
    mConfigDB = ConfigDB.getInstance();
  }

  public static ConfigManager getInstance() {
    return ourInstance;
  }

  /** 设备id（ANDROID_ID） */
  public static String getDeviceId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public void clearConfig() {
    mConfigDB.clearConfig();
  }

  private void saveConfig(ConfigBean config) {
    mConfigDB.saveConfig(config);
  }

  private ConfigBean readConfig(String key) {
    return mConfigDB.readConfig(key);
  }

  public void setAppVersion(String version) {
    ConfigBean config = new ConfigBean(ConfigKey.APP_VERSION_NAME, version);
    saveConfig(config);
  }

  public String getAppVersion() {
    ConfigBean config = readConfig(ConfigKey.APP_VERSION_NAME);
    if (config == null) {
      return "";
    } else {
      return config.value;
    }
  }

  public void setOnlyOnePrice(boolean isOnly) {
    // false is stored as an empty string, not deleted, so the row stays and isOnlyOnePrice reads
    // it back as false.
    ConfigBean config = new ConfigBean(ConfigKey.ONLY_ONE_PRICE, isOnly ? "true" : "");
    saveConfig(config);
  }

  public boolean isOnlyOnePrice() {
    ConfigBean config = readConfig(ConfigKey.ONLY_ONE_PRICE);
    return config != null && !TextUtils.isEmpty(config.value);
  }

  public void setCloseRecharge(boolean isClose) {
    ConfigBean config = new ConfigBean(ConfigKey.CLOSE_RECHARGE, isClose ? "true" : "");
    saveConfig(config);
  }

  public boolean isCloseRecharge() {
    ConfigBean config = readConfig(ConfigKey.CLOSE_RECHARGE);
    return config != null && !TextUtils.isEmpty(config.value);
  }

  //noTeacherSetting
  public void setCloseTeacherPriceSetting(boolean close) {
    ConfigBean config = new ConfigBean(ConfigKey.NO_TEACHER_SETTING, close ? "true" : "");
    saveConfig(config);
  }

  public boolean isCloseTeacherPriceSetting() {
    ConfigBean config = readConfig(ConfigKey.NO_TEACHER_SETTING);
    return config != null && !TextUtils.isEmpty(config.value);
  }

  public void setPromptIsShowById(int id) {
    // Each prompt id gets its own key, so id 5 becomes StudyMainActivity_is_show_prompt_5. The
    // stored value is never read back.
    ConfigBean config = new ConfigBean(ConfigKey.PROMPT_IS_SHOW_ID_ + id, String.valueOf(id));
    saveConfig(config);
  }

  public boolean isNeedShowPromptById(int id) {
    ConfigBean config = readConfig(ConfigKey.PROMPT_IS_SHOW_ID_ + id);
    // True until setPromptIsShowById has saved this id; clearConfig makes it true again.
    return config == null;
  }

  public void setRolePlayIntroduceFragmentShow() {
    ConfigBean config = new ConfigBean(ConfigKey.ROLEPLAY_INTRODUCE_FRAGMENT_SHOW, "1");
    saveConfig(config);
  }

  public boolean isRolePlayIntroduceFragmentShow() {
    ConfigBean config = readConfig(ConfigKey.ROLEPLAY_INTRODUCE_FRAGMENT_SHOW);
    // Returns true while the key has never been saved, and false after
    // setRolePlayIntroduceFragmentShow.
    return config == null;
  }

  public void setChooseAge(int age) {
    ConfigBean config = new ConfigBean(ConfigKey.CHOOSE_AGE, String.valueOf(age));
    saveConfig(config);
  }

  public int getChooseAge() {
    ConfigBean config = readConfig(ConfigKey.CHOOSE_AGE);
    // An unset age reads as 0, and a stored value is parsed as a decimal int.
    if (config == null) {
      return 0;
    } else {
      return Integer.parseInt(config.value);
    }
  }

  public void setChooseSex(int sexId) {
    ConfigBean config = new ConfigBean(ConfigKey.CHOOSE_SEX_ID, String.valueOf(sexId));
    saveConfig(config);
  }

  public int getChooseSex() {
    ConfigBean config = readConfig(ConfigKey.CHOOSE_SEX_ID);
    if (config == null) {
      return 0;
    } else {
      return Integer.parseInt(config.value);
    }
  }

  public void setFFmpegLoadState(boolean isLoadSuccess) {
    ConfigBean config = new ConfigBean(ConfigKey.FFMPEG_LOAD_STATE, isLoadSuccess ? "1" : "");
    saveConfig(config);
  }

  public boolean isFFmpegLoadSuccess() {
    ConfigBean config = readConfig(ConfigKey.FFMPEG_LOAD_STATE);
    return config != null && !TextUtils.isEmpty(config.value);
  }

  public void addLessonRolePlayStudyNum(int lessonId) {
    int num = getLessonRolePlayStudyNum(lessonId);
    // The count stops at 8: a stored 3 becomes 4, 7 becomes 8, and 8 or more is saved as 8.
    if (num > 7) {
      num = 8;
    } else {
      num = num + 1;
    }
    ConfigBean config = new ConfigBean(ConfigKey.ROLE_PLAY_STUDY_NUM + lessonId, String.valueOf(num));
    saveConfig(config);
  }

  public int getLessonRolePlayStudyNum(int lessonId) {
    ConfigBean config = readConfig(ConfigKey.ROLE_PLAY_STUDY_NUM + lessonId);
    if (config == null) {
      return 0;
    } else {
      // An empty stored value counts as 0, the same as a missing row.
      if (TextUtils.isEmpty(config.value)) {
        return 0;
      } else {
        return Integer.parseInt(config.value);
      }
    }
  }

  public void addTalkInTextReadCount(String url) {
    int num = getTalkInTextReadCount(url);
    // The key uses MD5Util.md16 of the url, the same derivation getTalkInTextReadCount uses, so
    // both address one row per url. Unlike the role-play count, this count has no upper limit.
    ConfigBean config = new ConfigBean(ConfigKey.TALK_IN_TEXT_READ_COUNT + MD5Util.md16(url), String.valueOf(num + 1));
    saveConfig(config);
  }

  public int getTalkInTextReadCount(String url) {
    ConfigBean config = readConfig(ConfigKey.TALK_IN_TEXT_READ_COUNT + MD5Util.md16(url));
    if (config == null) {
      return 0;
    } else {
      if (TextUtils.isEmpty(config.value)) {
        return 0;
      } else {
        return Integer.parseInt(config.value);
      }
    }
  }

  public void setTalkInModuleShow(int id) {
    ConfigBean config = new ConfigBean(ConfigKey.TALK_IN_MODULE_TIP_IS_SHOW_POS + id, "1");
    saveConfig(config);
  }

  public boolean isTalkInModuleShow(int id) {
    ConfigBean config = readConfig(ConfigKey.TALK_IN_MODULE_TIP_IS_SHOW_POS + id);
    if (config == null) {
      return false;
    } else {
      // Only a stored "1" counts as shown; a missing row or any other value gives false.
      if ("1".equals(config.value)) {
        return true;
      } else {
        return false;
      }
    }
  }
}
