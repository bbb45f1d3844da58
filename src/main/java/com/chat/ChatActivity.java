/*
 * Hosts one chat conversation in a fragment, configured from the launching intent's extras. It
 * registers with EventBus in onCreate and unregisters in onDestroy, so ChatFinishEvent closes it
 * and ChatGroupApplyEvent replaces it with IMOtherActivity. In the student app it binds FxService
 * in onCreate, starts it in each onResume and unbinds in onDestroy, while the base class stops it
 * in onPause. A floating-window permission dialog can appear on create and again on later resumes.
 */
package com.chat;

import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.event.ChatFinishEvent;
import cn.com.garlevel.common.event.ChatGroupApplyEvent;
import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.DeviceUtil;
import cn.com.garlevel.common.utils.FxService;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.dialog.DialogUtil;
import cn.com.garlevel.user.UserManager;

import com.easemob.easeui.ui.EaseChatFragment;
import com.im.R;
import com.im.activity.IMOtherActivity;

import de.greenrobot.event.EventBus;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends ChatBaseActivity {
	private String toChatUsername;
	private EaseChatFragment chatFragment;
	/**
	 * When false, onBackPressed ignores the back key entirely.
	 */
	private boolean canBack = true;
	/**
	 * Taken from the "float" extra; cleared once the floating-window permission is found allowed.
	 */
	private boolean flag = false;
	/**
	 * Set when the dialog is dismissed with back; from then on every onResume repeats the
	 * permission check.
	 */
	private boolean onResume = false;
	private Dialog dlg;
	private FxService fxService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		// 获取到与聊天人的userid
		toChatUsername = getIntent().getExtras().getString("userId");
		canBack = getIntent().getExtras().getBoolean("canBack", true);
		flag = getIntent().getExtras().getBoolean("float");
		chatFragment = new ChatFragment();
		// 传入参数
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container,chatFragment).commit();
		//监听是否是系统问题，弹窗显示
		if (flag) {
			// The dialog is considered only when the intent asked for it and DeviceUtil reports an
			// empty manufacturer string.
			if (DeviceUtil.getManufacturer().equals("")) {
				showDialog();
			}
		}
		String weikeFlag = getIntent().getStringExtra("weike");
		if (!TextUtils.isEmpty(weikeFlag)) {
			if ("1".equals(weikeFlag)) {
				UmengAnalyticsUtil.event(this, "weike_page_open_num",
						ImmutableMap.of("page_name",
								"PPT功能下的聊天消息"));
			}
		}
		EventBus.getDefault().register(this);
		if (UserManager.isStudentApp()) {
			Intent intent = new Intent(this, FxService.class);
			bindService(intent, conn, Service.BIND_AUTO_CREATE);
		}
	}
	/**
	 * 弹窗显示
	 */
	public void showDialog() {
		// If the permission is already granted, nothing is shown and flag is cleared.
		if (DeviceUtil.isMiuiFloatWindowOpAllowed(this)) {
			flag = false;
		} else {
			dlg = DialogUtil.initCommonDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					switch (which) {
					// Only the positive button opens the permission tips page through an
					// ACTION_VIEW intent; other buttons just close the dialog.
					case Dialog.BUTTON_POSITIVE:
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(Constant.Net.BASE_URL + "/about/permissionTips"));
						startActivity(intent);
						break;
					}
				}
			}, getString(R.string.im_floating_window_tip),
					getString(R.string.im_floating_window_turn),
					getString(R.string.im_floating_window_check), "");
			// Back does not cancel the dialog, but a touch outside does. Back is handled by the
			// key listener instead, which dismisses the dialog and arms the recheck in onResume.
			dlg.setCancelable(false);
			dlg.setCanceledOnTouchOutside(true);
			dlg.show();
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keycode,
						KeyEvent arg2) {
					if (keycode == KeyEvent.KEYCODE_BACK) {
						dlg.dismiss();
						onResume = true;
						return true;
					}
					return false;
				}
			});
		}
	}

	/**
	 * fxService is null until the binding connects and again after a disconnect, so readers must
	 * handle null.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			fxService = ((FxService.ServiceBinder) service).getService();

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			fxService = null;
		}

	};

	/**
	 * EventBus delivers events to methods named onEvent by parameter type; exceptions from
	 * finishing are logged, not rethrown.
	 */
	public void onEvent(ChatFinishEvent event) {
		try {
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEvent(ChatGroupApplyEvent event) {
		try {
			Intent intent = new Intent();
			intent.setClass(this, IMOtherActivity.class);
			intent.putExtra("im_other_flag", 1002);
			// The group id from the event is forwarded before this screen closes itself.
			intent.putExtra("em_group_id", event.emGroupId);
			
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (UserManager.isStudentApp()) {
			unbindService(conn);
		}
		// Resets shared static state so the next chat screen starts without it.
		ChatFragment.is_video = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 点击notification bar进入聊天页面，保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// A different or missing userId finishes this screen and restarts with the new intent;
		// toChatUsername must already be non-null here.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		if (!canBack)
			return;
		// Back is delegated to the fragment rather than to the activity's default handling.
		chatFragment.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserManager.isStudentApp()) {
			Intent intent = new Intent(getApplicationContext(), FxService.class);
			// Started on every resume because ChatBaseActivity.onPause stops it.
			getApplicationContext().startService(intent);
		}

		if (onResume) {
			if (DeviceUtil.getManufacturer().equals("")) {
				showDialog();
			}
		}
	}

}
