/*
 * Sends an account-setting request to the WeiKeAPI service obtained from APIManager and returns
 * the reply as an Observable of Object after passing it through FlatMap.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.AccountSetParamBean;

import rx.Observable;

public class AccountSetPresenter {

	public Observable<Object> setAccount(AccountSetParamBean paramBean) {
		return APIManager.getAPI(WeiKeAPI.class)
				.setAccount(paramBean)
				.flatMap(new FlatMap<>());
	}
}
