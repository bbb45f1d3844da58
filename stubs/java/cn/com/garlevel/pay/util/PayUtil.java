// Stand-in for the app's payment module cn.com.garlevel.pay.util.PayUtil (missing; it wraps the Alipay and
// WeChat Pay SDKs, which are not served): creates the recharge order on the backend, then answers unpaid,
// since no payment SDK can complete it here (never success).
package cn.com.garlevel.pay.util;

import android.app.Activity;

import cn.com.garlevel.common.event.AliPayEvent;
import cn.com.garlevel.common.event.WechatPayEvent;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.user.UserManager;

import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PayUtil {

    /** payType: 1000 Alipay, 2000 WeChat Pay */
    public static final int PAY_ALI = 1000;
    public static final int PAY_WECHAT = 2000;

    public interface PayApi {
        @POST("/account/recharge/order")
        Observable<JsonObject> rechargeOrder(@Body HashMap<String, Object> params);
    }

    public PayUtil(Activity activity) {
    }

    /** WeChat is never installed here */
    public boolean isInstallWechat() {
        return false;
    }

    /**
     * Recharges amount (yuan) with payType; the amount must be a number (NumberFormatException otherwise).
     * Reports the result as AliPayEvent / WechatPayEvent: always unpaid.
     */
    public void pay4Recharge(final int payType, String amount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("payType", payType);
        params.put("amount", Double.parseDouble(amount));
        APIManager.getAPI(PayApi.class).rechargeOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject answer) {
                        unpaid(payType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        unpaid(payType);
                    }
                });
    }

    private void unpaid(int payType) {
        if (payType == PAY_WECHAT) {
            EventBus.getDefault().post(new WechatPayEvent(-1));
        } else {
            EventBus.getDefault().post(new AliPayEvent(1));
        }
    }
}
