/*
 * Shows an "about" page for the teacher app: a fixed description text, the app version text and a
 * version icon, all set once in initView. A long press on the icon pops a toast with the
 * distribution channel that Umeng analytics reports for the activity.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.utils.VersionUtils;
import cn.com.garlevel.common.utils.ToastAlone;

import com.umeng.analytics.AnalyticsConfig;

public class TeacherAboutAsFragment extends AppBaseFragment {

  private TextView tv_content;
  private ImageView ivIcon;
  private TextView tvVersion;
  private String content;

  @Override public int getResId() {
    return R.layout.fragment_teacher_about_as;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void initView(View contentView) {
    super.initView(contentView);

    tv_content = (TextView) contentView.findViewById(R.id.tv_content);
    ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
    tvVersion = (TextView)contentView.findViewById(R.id.tv_version);

    // Returning false leaves the long click unconsumed, so the toast is the only effect added
    // here.
    ivIcon.setClickable(true);
    ivIcon.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        ToastAlone.showLong("渠道号：" + AnalyticsConfig.getChannel(getActivity()));
        return false;
      }
    });

    // The layout's default icon is kept when VersionUtils returns null; only a non-null drawable
    // replaces it.
    Drawable versionIcon = VersionUtils.getVersionIcon(getContext());
    if (versionIcon != null) {
      ivIcon.setImageDrawable(versionIcon);
    }

    // The leading tabs act as a paragraph indent, since the TextView gets the string as is.
    content = "\t\t\t\t这是一款由蓝海工作室开发的基于真实教育场景的学习应用软件，打破传统的教学英语模式，构建真人的一对一交流平台，随时随地想教就教，不再受场地的限制。老师通过它可以方便快捷的管理个人介绍、语音、视频、相册、钱包提现等。告别低效的工作方式，让老师获得最大的收益。";
    tv_content.setText(content);

    tvVersion.setText(VersionUtils.getVersionNum(getContext()));

  }
}
