/*
 * Fetches a page of practice records for the given param bean. The response from
 * CommonAPI.getRecordList passes through FlatMap and is emitted as a RecordResultBean.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.param.RecordParamBean;
import cn.com.garlevel.app.http.result.RecordResultBean;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;

import rx.Observable;

/**
 * 陪练记录列表
 */
public class RecordListPresenter {

    public Observable<RecordResultBean> getRecordList(RecordParamBean paramBean) {
        return APIManager.getAPI(CommonAPI.class)
                .getRecordList(paramBean)
                .flatMap(new FlatMap<RecordResultBean>());
    }
}
