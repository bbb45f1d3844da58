/*
 * Submits a cash withdrawal request built by the caller in WithdrawCashApplyParamBean. The
 * response from CommonAPI.setWithdrawCashApply passes through FlatMap and is emitted as an untyped
 * Object.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.param.WithdrawCashApplyParamBean;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;

import rx.Observable;

/**
 * 提现申请
 */
public class WithdrawCashApplyPresenter {

    public Observable<Object> setWithdrawCashApply(WithdrawCashApplyParamBean paramBean) {
        return APIManager.getAPI(CommonAPI.class)
                .setWithdrawCashApply(paramBean)
                .flatMap(new FlatMap<Object>());
    }
}
