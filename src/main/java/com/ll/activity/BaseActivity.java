/*
 * Base screen class that registers a home-key broadcast receiver only while the screen is in the
 * foreground, via onResume and onPause. It routes clicks on the title bar's four controls to
 * overridable hooks. It also offers navigation and lookup helpers. The receiver is kept in a
 * static field, so every instance of this class shares the latest one. resetAll is a static logout
 * step that works on the application context, not on any screen.
 */
package com.ll.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.HomeWatcherReceiver;
import cn.com.garlevel.common.utils.FxService;
import cn.com.garlevel.common.widget.VPullListView;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.UserManager;

import com.ll.data.UtilApplication;
import com.ll.ll_service.HeartbeatService;
import com.ll.req.ResultEx;
import com.ll.req.ServiceRequester;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends cn.com.garlevel.common.BaseActivity implements View.OnClickListener {
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private CustomBar titleBar;

	/**
	 * Replaced on every onResume, so unregisterHomeKeyReceiver always removes the instance most
	 * recently registered.
	 */
	private static HomeWatcherReceiver mHomeKeyReceiver;
	private static void registerHomeKeyReceiver(Context context) {
		mHomeKeyReceiver = new HomeWatcherReceiver();
		final IntentFilter homeFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	private static void unregisterHomeKeyReceiver(Context context) {
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the receiver exists only while a screen is
		// resumed.
		registerHomeKeyReceiver(BaseActivity.this);
	}
	@Override
	protected void onPause() {
		unregisterHomeKeyReceiver(BaseActivity.this);
		super.onPause();
		// In the student build, leaving any screen also stops FxService.
		if (UserManager.isStudentApp()) {// 学生端停止 FxService
			Intent intent = new Intent(getApplicationContext(), FxService.class);
			stopService(intent);
		}
	}

	/**
	 * Subclasses call this after their layout is set, or cb_title is not found. Without a title
	 * bar, clicks and title setters are silently skipped.
	 */
	protected void initView() {
		titleBar = (CustomBar) findViewById(R.id.cb_title);
		if (titleBar != null) {
			titleBar.setClick(this);
		}
	}

	public CustomBar getTitleBar() {
		return titleBar;
	}

	/**
	 * 退出登录前重置：停止心跳与悬浮窗服务，然后回调 requester.onResult
	 */
	public static void resetAll(ServiceRequester requester) {
		// Stops the heartbeat and FxService, then reports success with an empty ResultEx; the
		// requester must not be null.
		HeartbeatService.stopHeartbeat(UtilApplication.ctx);
		UtilApplication.ctx.stopService(new Intent(UtilApplication.ctx, FxService.class));
		requester.onResult(new ResultEx(null));
	}

	protected void turnToActivity(Class<?> cls) {
		startActivity(new Intent(BaseActivity.this, cls));
	}

	protected void turnToNextActivity(
			Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(BaseActivity.this, cls);
		intent.putExtras(bundle);
		startActivity(intent); // 打开新的activity
	}

	/**
	 * Unchecked cast: the caller's expected type decides T, and a wrong type fails with
	 * ClassCastException at the call site.
	 */
	public <T extends View> T $(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view's id against the four title bar controls; other ids do nothing.
		if (v.getId() == R.id.btn_left_btn) {
			onClickTopBarLeftBtn();
		} else if (v.getId() == R.id.btn_right_btn) {
			onClickTopBarRightBtn();
		} else if (v.getId() == R.id.tv_left_title) {
			onClickTopBarLeftTxt();
		} else if (v.getId() == R.id.tv_right_title) {
			onClickTopBarRightTxt();
		}

	}

	public void loadComplete(VPullListView lv_courseComents) {
		if (lv_courseComents != null) {
			lv_courseComents.onRefreshComplete();
			// Ends both the pull-to-refresh and the load-more states of the list.
			lv_courseComents.onLoadMoreComplete(false);
		}
	}

	public void setTopBarTitle(String text) {
		if (titleBar != null) {
			titleBar.getTitle().setText(text);
		}
	}

	public void setTopBarRightTitle(String text) {
		if (titleBar != null) {
			titleBar.getRightTitle().setText(text);
		}
	}

	/**
	 * By default the left button closes the screen; the other three hooks do nothing unless
	 * overridden.
	 */
	public void onClickTopBarLeftBtn() {
		finish();
	}

	public void onClickTopBarLeftTxt() {

	}

	public void onClickTopBarRightBtn() {

	}

	public void onClickTopBarRightTxt() {

	}
}
