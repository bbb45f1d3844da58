/*
 * Sends the login parameters to the WeiKeAPI service and returns the reply as an Observable of
 * LoginResultBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.LoginParamBean;
import cn.com.garlevel.weike.http.result.LoginResultBean;

import rx.Observable;

public class LoginPresenter {
    public Observable<LoginResultBean> login(LoginParamBean paramBean) {
        // The whole request chain is one expression, and FlatMap's type comes from the return
        // type.
        return APIManager.getAPI(WeiKeAPI.class).login(paramBean).flatMap(new FlatMap<>());
    }
}
