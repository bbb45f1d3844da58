/*
 * Fills a read-only profile page from the logged-in account and teacher record that UserManager
 * holds: portrait, name, price, rating, fans, practice time, quote, introduction, online state,
 * gender, nationality flag, photo count and up to four skill tags. initView binds the views,
 * registers clicks and then calls loadData, which writes every view in one pass. loadData also
 * starts a background download of the intro video. The voice animation created there is stopped in
 * onDestroy when mVoicePlayFlag is set.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.common.download.common.MD5Util;
import cn.com.garlevel.common.download.video.VideoDownloadManager;
import cn.com.garlevel.common.utils.MediaPlayerManager;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bean.Nation;
import cn.com.garlevel.user.bean.Teacher;
import cn.com.garlevel.weike.presenter.TeacherDetailsPresenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ll.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TeacherDetailsFragment extends AppBaseFragment {

  private SimpleDraweeView iv_teacher_portrait;
  private TextView txt_teacher_name;
  private TextView txt_star;
  private TextView txt_fans;
  private TextView txt_practice_time;
  private TextView txt_teacher_declaration;
  private TextView txt_teacher_introduce;
  private TextView txt_picture_num;
  private LinearLayout ll_picture;
  private ImageButton btn_play;
  private TextView txt_tag_1;
  private TextView txt_tag_2;
  private TextView txt_tag_3;
  private TextView txt_tag_4;
  /**
   * Holds the four tag views in slot order, so index i of the teacher's tag list lands in slot i.
   */
  private List<TextView> mTagList = new ArrayList<>();  //标签集合
  private TextView txt_money_num;  //语音金额
  private ImageView iv_voice;  //语音
  private ImageView iv_chat;    //聊天
  private ImageView iv_gender;  //性别图标
  private ImageView iv_online_state;  //在线状态图标
  private SimpleDraweeView iv_country;  //国家图标
  private SimpleDraweeView iv_video_thumb;
  /**
   * Created in loadData and set as iv_voice's background; onDestroy stops it only while
   * mVoicePlayFlag is true.
   */
  private AnimationDrawable mVoicePlayAnimation;
  private boolean mVoicePlayFlag;
  private String mVideoFileAddress;
  private TeacherDetailsPresenter alPresenter = new TeacherDetailsPresenter();

  @Override
  public int getResId() {
    return R.layout.fragment_teacher_details;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initView(View contentView) {
    super.initView(contentView);

    btn_play = (ImageButton) contentView.findViewById(R.id.btn_play);
    iv_teacher_portrait = (SimpleDraweeView) contentView.findViewById(R.id.iv_teacher_portrait);
    iv_gender = (ImageView) contentView.findViewById(R.id.iv_gender);
    iv_online_state = (ImageView) contentView.findViewById(R.id.iv_online_state);
    iv_country = (SimpleDraweeView) contentView.findViewById(R.id.iv_country);
    txt_money_num = (TextView) contentView.findViewById(R.id.txt_money_num);
    iv_voice = (ImageView) contentView.findViewById(R.id.iv_voice);
    iv_chat = (ImageView) contentView.findViewById(R.id.iv_chat);
    iv_video_thumb = (SimpleDraweeView) contentView.findViewById(R.id.iv_video_thumb);
    txt_teacher_name = (TextView) contentView.findViewById(R.id.txt_teacher_name);
    txt_teacher_declaration = (TextView) contentView.findViewById(R.id.txt_teacher_declaration);
    txt_teacher_introduce = (TextView) contentView.findViewById(R.id.txt_teacher_introduce);
    txt_star = (TextView) contentView.findViewById(R.id.txt_star);
    txt_fans = (TextView) contentView.findViewById(R.id.txt_fans);
    txt_practice_time = (TextView) contentView.findViewById(R.id.txt_practice_time);
    txt_tag_1 = (TextView) contentView.findViewById(R.id.txt_tag_1);
    txt_tag_2 = (TextView) contentView.findViewById(R.id.txt_tag_2);
    txt_tag_3 = (TextView) contentView.findViewById(R.id.txt_tag_3);
    txt_tag_4 = (TextView) contentView.findViewById(R.id.txt_tag_4);
    ll_picture = (LinearLayout) contentView.findViewById(R.id.ll_picture);
    txt_picture_num = (TextView) contentView.findViewById(R.id.txt_picture_num);
    // The add order fixes the slot mapping: tags.get(0) goes to txt_tag_1, tags.get(3) to
    // txt_tag_4.
    mTagList.add(txt_tag_1);
    mTagList.add(txt_tag_2);
    mTagList.add(txt_tag_3);
    mTagList.add(txt_tag_4);

    // Clicks on these four ids reach this fragment's onClick, which passes every one to
    // super.onClick and handles only the back button itself.
    ViewUtils.bindClickListenerOnViews(contentView, this
        , R.id.btn_top_back
        , R.id.btn_play
        , R.id.iv_voice
        , R.id.iv_teacher_portrait);

    // This must run after the findViewById calls above, because loadData writes straight into
    // those fields.
    loadData();
  }

  //加载数据
  private void loadData() {
    // Either object may be null, so each value below falls back to an empty string, 0 or null. For
    // most text and image fields an empty value skips the setter and leaves whatever the layout
    // shows.
    LoginAccount account = UserManager.getLoginAccount();
    Teacher teacher = UserManager.getTeacher();

    //头像
    String avatarOri = account == null ? "" : account.avatarOri;
    if (!TextUtils.isEmpty(avatarOri)) {
      iv_teacher_portrait.setImageURI(avatarOri);
    }

    String videoIntroduceCover = teacher == null ? "" : teacher.videoIntroduceCover;
    if (!TextUtils.isEmpty(videoIntroduceCover)) {
      // The fixed query suffix is appended to the cover URL before loading; without a cover the
      // thumbnail is left untouched.
      iv_video_thumb.setImageURI(videoIntroduceCover + "?imageView2/2/w/720");
    }

    //姓名
    String nickname = account == null ? "" : account.nickname;
    if (!TextUtils.isEmpty(nickname)) {
      txt_teacher_name.setText(nickname);
    }

    //价钱/分钟
    txt_money_num.setText(String.format(getString(R.string.t_min), teacher == null ? 0d : teacher.priceMin));

    //星级
    float rating = teacher == null ? 0f : teacher.rating;
    // Locale.CHINA fixes '.' as the decimal mark; a rating of 4.25 prints as "4.3" and a missing
    // teacher as "0.0".
    txt_star.setText(String.format(Locale.CHINA, "%.1f", rating));
    //粉丝数
    float studentCount = teacher == null ? 0f : teacher.studentCount;
    String sNumber = "";
    // At 10000 or more the count shows the fixed "9999+". Below that, String.valueOf on a float
    // prints a decimal part, e.g. 120 becomes "120.0".
    if (studentCount >= 10000)
    {
      sNumber = "9999+";
    } else {
      sNumber = String.valueOf(studentCount);
    }
    txt_fans.setText(sNumber);
    //练习时长
    float durationHours = teacher == null ? 0f : teacher.durationSec / 3600;
    //练习小时超过四位数表现不好
    String sPracticeTime = "";
    if (durationHours >= 1000) {
      sPracticeTime = "999.9+";
    } else {
      sPracticeTime = new DecimalFormat("0.0").format(teacher == null ? 0d : teacher.durationSec / 3600f);
    }
    txt_practice_time.setText(sPracticeTime);
    //经典语录
    String classicLanguage = teacher == null ? "" : teacher.declaration;
    if (!TextUtils.isEmpty(classicLanguage)) {
      txt_teacher_declaration.setText(classicLanguage);
    }
    //老师介绍
    String introduce = teacher == null ? "" : teacher.textIntroduce;
    if (!TextUtils.isEmpty(introduce)) {
      txt_teacher_introduce.setText(introduce);
    }
    //在线状态
    int state = account == null ? 0 : account.onlineStatus;
    // Only states 0, 1 and 2 have icons; any other value leaves the layout's icon as it is.
    switch (state) {
      case 0:  //不在线
        iv_online_state.setImageResource(R.mipmap.wk_off_line);
        break;
      case 1:  //在线
        iv_online_state.setImageResource(R.mipmap.wk_on_line);
        break;
      case 2:  //忙碌
        iv_online_state.setImageResource(R.mipmap.wk_be_busy);
        break;
    }
    //性别状态
    int sex = account == null ? 1 : account.sex;
    if (sex == 1) {
      iv_gender.setImageResource(R.mipmap.wk_man2);
    } else if (sex == 2) {
      iv_gender.setImageResource(R.mipmap.wk_woman2);
    }
    //语音动画
    mVoicePlayAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.td_voice_play_animation);
    iv_voice.setBackgroundDrawable(mVoicePlayAnimation);

    //加载相册
    int numPhoto = teacher == null ? 0 : teacher.numPhoto;
    // With zero or a negative count the whole photo row is hidden; otherwise the count is
    // formatted through t_picture_num and shown.
    if (numPhoto <= 0) {
      ll_picture.setVisibility(View.GONE);
    } else {
      ll_picture.setVisibility(View.VISIBLE);
      txt_picture_num.setText(String.format(getString(R.string.t_picture_num), teacher == null ? 0 : teacher.numPhoto));
      txt_picture_num.setVisibility(View.VISIBLE);
    }

    //缓存视频文件
    String mVideoFileAddress = teacher == null ? "" : teacher.videoIntroduce;
    if (TextUtils.isEmpty(mVideoFileAddress) == false) {
      HashMap<String, String> map = new HashMap<>();
      map.put("fileUrl", mVideoFileAddress);
      map.put("fileName", MD5Util.md32(mVideoFileAddress));
      map.put("showNotification", "0");
      VideoDownloadManager.getInstance().downVideo(map);
    }

    //获取国籍信息
    Nation nation = teacher == null ? null : teacher.nation;
    if (nation != null) {
      // The flag view is hidden when there is no nation or when its imgUrl is null or empty.
      if (nation.imgUrl == null || nation.imgUrl.length() == 0) {
        iv_country.setVisibility(View.GONE);
      } else {
        iv_country.setVisibility(View.VISIBLE);
        //设置图标
        iv_country.setImageURI(teacher.nation.imgUrl);
      }
    } else {
      iv_country.setVisibility(View.GONE);
    }

    //标签设置
    List<String> tags = teacher == null ? null : teacher.goodatLabers;
    // Tags fill the slots by index and any unused slots are hidden. For example, 2 tags show slots
    // 1–2 and hide 3–4, and a fifth tag is ignored. A null or empty list changes none of the four
    // views.
    if (tags != null && tags.size() != 0) {
      int i = 0;
      for (TextView item : mTagList) {
        if (i < tags.size()) {
          item.setText(tags.get(i));
          item.setVisibility(View.VISIBLE);
        } else {
          item.setVisibility(View.GONE);
        }
        i++;
      }
    }
  }

  /**
   * The back button casts the host to AppBaseActivity, so this fragment must sit in that kind of
   * activity for the pop to work.
   */
  @Override
  public void onClick(View v) {
    super.onClick(v);

    switch (v.getId())
    {
      case R.id.btn_top_back:
        ((AppBaseActivity) getActivity()).popBackStackFragment();
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The animation and the shared MediaPlayerManager are stopped only when the flag is true;
    // otherwise neither is touched.
    if (mVoicePlayFlag) {
      mVoicePlayAnimation.stop();
      MediaPlayerManager.getInstance().stop();
    }
  }
}
