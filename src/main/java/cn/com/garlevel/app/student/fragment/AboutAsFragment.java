/*
 * Shows the app's about screen. It puts a version-specific icon and the version number into the
 * layout's views. A long press on the icon shows a toast with the analytics channel for the
 * current activity.
 */
package cn.com.garlevel.app.student.fragment;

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

/**
 * 关于
 */

public class AboutAsFragment extends AppBaseFragment {
    private ImageView ivIcon;
    private TextView tvContent;
    private TextView tvVersion;
    private String content;


    @Override
    public int getResId() {
        return R.layout.fragment_about_as;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View self) {
        super.initView(self);
        ivIcon = (ImageView) self.findViewById(R.id.iv_icon);
        ivIcon.setClickable(true);
        // Returning false leaves the long press unconsumed by this listener.
        ivIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastAlone.showLong("渠道号：" + AnalyticsConfig.getChannel(getActivity()));
                return false;
            }
        });
        // When no version icon is returned (null), the icon the layout already holds stays in
        // place.
        Drawable versionIcon = VersionUtils.getVersionIcon(getContext());
        if (versionIcon != null) {
            ivIcon.setImageDrawable(versionIcon);
        }
        tvContent = (TextView) self.findViewById(R.id.tv_content);
        tvVersion = (TextView) self.findViewById(R.id.tv_version);
        tvVersion.setText(VersionUtils.getVersionNum(getContext()));
    }
}
