/*
 * Opens the shared web-view screen under this subclass for the invite page. startInvitePeople
 * passes the title and URL as intent extras.
 */
package cn.com.garlevel.app.ui;

import android.app.Activity;
import android.content.Intent;

import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;

/**
 * 邀请朋友：打开带有老师id的邀请页面
 */
public class InvitePeopleActivity extends GarleVelCommonWebViewActivity {

    public static void startInvitePeople(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, InvitePeopleActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }
}
