/*
 * Base for chat screens that routes title-bar clicks to overridable hooks, with the left button
 * finishing by default. While resumed, it listens for ACTION_CLOSE_SYSTEM_DIALOGS broadcasts,
 * registering in onResume and unregistering in onPause. In the student app it stops FxService on
 * pause.
 */
package com.chat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.HomeWatcherReceiver;
import cn.com.garlevel.common.utils.FxService;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.UserManager;

import com.im.R;

public class ChatBaseActivity extends BaseActivity implements
		View.OnClickListener {

	private CustomBar titleBar;
	/**
	 * Static, so a single reference is shared by every instance of this class and its subclasses.
	 */
	private static HomeWatcherReceiver mHomeKeyReceiver = null;

	/**
	 * 注册Home键广播
	 */
	private static void registerHomeKeyReceiver(Context context) {
		// A new receiver replaces the reference on each resume, so only the latest registration
		// can be unregistered.
		mHomeKeyReceiver = new HomeWatcherReceiver();
		final IntentFilter homeFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	/**
	 * 解除注册的Home键广播
	 */
	private static void unregisterHomeKeyReceiver(Context context) {
		// The reference is kept after unregistering, so pause and resume calls must alternate.
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}
	/**
	 * Unchecked cast: a view of the wrong type fails with ClassCastException at the caller's
	 * assignment.
	 */
	public <T extends View> T $(int id) {
		return (T) findViewById(id);
	}
	@Override
	protected void onResume() {
		super.onResume();
		registerHomeKeyReceiver(this);
	}
	@Override
	protected void onPause() {
		unregisterHomeKeyReceiver(this);
		super.onPause();
		if (UserManager.isStudentApp()) {
			Intent intent = new Intent(getApplicationContext(), FxService.class);
			getApplicationContext().stopService(intent);
		}
	}
	@SuppressWarnings("unchecked")
	protected void initView() {
		// Until a subclass calls initView after setting its layout, titleBar stays null and
		// setTopBarTitle does nothing.
		titleBar = $(R.id.cb_title);
		if (titleBar != null) {
			titleBar.setClick(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on views other than these four ids are ignored.
		int id = v.getId();
		if (id == R.id.btn_left_btn) {
			onClickTopBarLeftBtn();
		} else if (id == R.id.btn_right_btn) {
			onClickTopBarRightBtn();
		} else if (id == R.id.tv_left_title) {
			onClickTopBarLeftTxt();
		} else if (id == R.id.tv_right_title) {
			onClickTopBarRightTxt();
		}
	}

	public void setTopBarTitle(String title) {
		if (titleBar != null) {
			titleBar.getTitle().setText(title);
		}
	}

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
