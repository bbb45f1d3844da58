/*
 * Second step of a cash withdrawal: the launching Intent supplies the payout account, the holder's
 * name and a cash type, and the screen shows them with the user's avatar and the withdrawable
 * balance as the input hint. Tapping tv_ok validates the typed amount and sends a CASH_APPLY
 * request. On the result, the amount is subtracted from the locally cached balance and
 * WithdrawSuccessActivity is opened with request code 100. When that screen returns RESULT_OK,
 * this one also returns RESULT_OK and finishes, so the whole withdrawal chain closes together.
 */
package cn.com.garlevel.teacher.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.garlevel.teacher.LLApplication;
import cn.com.garlevel.teacher.R;
import cn.jpush.android.api.JPushInterface;

import com.ll.activity.BaseActivity;
import com.ll.data.Loginaccount;
import com.ll.data.UtilApplication;
import com.ll.receiver.PushMsgMananger;
import com.ll.req.ReqEnum;
import com.ll.req.ReqManager;
import com.ll.req.ResultEx;
import com.ll.req.ServiceRequester;
import com.ll.utils.L;
import com.ll.utils.StrUtil;
import com.ll.utils.ViewUtils;
import com.ll.utils.bitmap.BitmapUtil;
import com.ll.utils.http.core.RequestParams;

public class WithdrawalTwoStepActivity extends BaseActivity {

	private String cashAccount;
	private String name;
	private int type;
    private ImageView civ_user_photo;
    private EditText edit_input_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withfrawal_two_step);
		// The launcher must put ali_num, ali_name and type in the extras; these values are sent
		// unchanged as cashAccount, realName and cashType.
		cashAccount = getIntent().getExtras().getString("ali_num");
		name = getIntent().getExtras().getString("ali_name");
		type = getIntent().getExtras().getInt("type");

		initView();
	}

	private void initView() {

		// The right title button is labelled with z_change_account; pressing it only finishes this
		// screen, which returns to the previous step.
		getTitleBar().initTitleView(getString(R.string.z_ouput_money), R.drawable.topbar_back_unpress, getString(R.string.z_change_account));
        civ_user_photo = (ImageView) $(R.id.civ_user_photo);
        edit_input_account = (EditText) $(R.id.edit_input_account);

        // 可提现\￥ 139.00
        edit_input_account.setHint(getString(R.string.z_can_ouput)+"￥ " + String.format("%.2f", UtilApplication.getInstance().getLoginaccount().getBalance()));

		Loginaccount loginAccount = LLApplication.getInstance().getLoginaccount();
		// Name and account number are written to the views only when a login account is present;
		// the avatar comes from the same account.
		if (loginAccount != null) {
            BitmapUtil.loadPeople(civ_user_photo, loginAccount.getAvatarOri());
			ViewUtils.setTextView(this, R.id.tv_user_name, name);
			ViewUtils.setTextView(this, R.id.tv_user_phone, cashAccount);
		}
		ViewUtils.bindClickListenerOnViews(this, this, R.id.tv_ok);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_ok) {
			String input_account_money = edit_input_account.getText().toString();

			// Checks run in this order, each with its own toast: empty, unparsable, above the
			// balance, below 100. With a balance of 120, "150" fails the balance check, and "99.5"
			// fails only the minimum.
			if (StrUtil.isEmptyOrNull(input_account_money)) {
				L.toastShort(R.string.z_er_money_num);
				return;
			}

			float amo;
			try {
				amo = Float.parseFloat(input_account_money);
			} catch (NumberFormatException e) {
				L.toastShort(R.string.z_er_money_format);
				return;
			}

			if (amo > UtilApplication.getInstance().getLoginaccount().getBalance()) {
                L.toastShort(R.string.z_er_money_no_more);
				return;
			}

			if (amo < 100) {
                L.toastShort(getString(R.string.z_er_ouput_limit) + "100" + getString(R.string.z_yuan));
				return;
			}

			RequestParams params = new RequestParams();
			// The amount is sent with two decimals, for example 150.456 becomes "150.46".
			params.put("amount", String.format("%.2f", amo));
			params.put("cashType", type);
			params.put("cashAccount", cashAccount);
			params.put("realName", name);

			// A final copy is needed so the anonymous callback can read the parsed amount.
			final float famo = amo;
			ReqManager.sendRequest(ReqEnum.CASH_APPLY, params, new ServiceRequester(this, true) {
				@Override
				public void onResult(ResultEx resultEx) {

					// The cached balance is reduced locally, clamped at zero, so the next screen
					// shows the new value without a reload; for example 139.00 - 100 leaves 39.00.
					double balance = UtilApplication.getInstance().getLoginaccount().getBalance();
					balance = balance - famo;
					if (balance < 0) {
						balance = 0;
					}
					UtilApplication.getInstance().getLoginaccount().setBalance(balance);

					Intent intent = new Intent(WithdrawalTwoStepActivity.this, WithdrawSuccessActivity.class);
					intent.putExtra("money", famo);
					intent.putExtra("zhifubao", cashAccount);
					intent.putExtra("type", type);
					// Request code 100 is matched in onActivityResult to close this step as well.
					startActivityForResult(intent, 100);
				}
			});

		}
		if (v == getTitleBar().getBtright()) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 100) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// JPush session tracking and the push message listener are started here and stopped in
		// onPause, so messages reach this screen only while it is in the foreground.
		JPushInterface.onResume(this);
		PushMsgMananger.getInstance(this).registerReceiveMsgListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		PushMsgMananger.getInstance(this).unRegisterReceiveMsgListener(this);
	}
}
