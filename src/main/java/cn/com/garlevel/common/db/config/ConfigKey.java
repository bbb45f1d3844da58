/*
 * Lists the key strings under which ConfigManager saves its settings in the config table. The
 * constants whose values end in an underscore are prefixes: ConfigManager appends an id, a lesson
 * id or the MD5Util.md16 result of a url to get one key per item.
 */
package cn.com.garlevel.common.db.config;

public interface ConfigKey {
  //app版本号
  String APP_VERSION_NAME = "app_version_name";

  //是否只有一种价格
  String ONLY_ONE_PRICE = "onlyOnePrice";

  //是否不需要充值
  String CLOSE_RECHARGE = "closeRecharge";

  //是否关闭教师自定义价格
  String NO_TEACHER_SETTING = "noTeacherSetting";

  //预约课程，r入口是否显示提示，app内永久记忆
  String PROMPT_IS_SHOW_ID_ = "StudyMainActivity_is_show_prompt_";

  //角色扮演首次进入带领学习介绍页面，app内永久记忆
  String ROLEPLAY_INTRODUCE_FRAGMENT_SHOW = "RolePlayIntroduceFragment_show";

  //课程角色扮演学习次数
  String ROLE_PLAY_STUDY_NUM = "role_play_study_num_";

  //选中的年龄
  String CHOOSE_AGE = "choose_age";

  //选中的性别
  String CHOOSE_SEX_ID = "choose_sex_id";

  //ffmpeg是否加载成功
  String FFMPEG_LOAD_STATE = "ffmpeg_load_state";

  //talk_in 的某段文本阅读次数
  String TALK_IN_TEXT_READ_COUNT = "talk_in_text_read_count_";

  //talk_in 是否显示过新模块提示,只显示一次，后面就再也不显示了
  String TALK_IN_MODULE_TIP_IS_SHOW_POS = "talk_in_module_tip_is_show_pos_";
}
