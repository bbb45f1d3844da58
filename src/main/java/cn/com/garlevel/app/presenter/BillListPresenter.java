/*
 * Fetches the wallet bill list. The param bean goes to CommonAPI.getBillList on the API instance
 * from APIManager, and the response passes through FlatMap before subscribers see it as a
 * BillListResultBean.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.param.BillListParamBean;
import cn.com.garlevel.app.http.result.BillListResultBean;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;

import rx.Observable;

/**
 * 钱包账单列表
 */
public class BillListPresenter {

    public Observable<BillListResultBean> getBillList(BillListParamBean paramBean) {
        return APIManager.getAPI(CommonAPI.class)
                .getBillList(paramBean)
                .flatMap(new FlatMap<BillListResultBean>());
    }
}
