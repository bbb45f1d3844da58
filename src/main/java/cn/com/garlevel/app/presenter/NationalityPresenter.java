/*
 * Loads the system list of nations and saves the user's chosen one. Both calls hand a caller-built
 * param bean to CommonAPI and run the response through FlatMap. findSystemNation yields a typed
 * list, and setNation yields an untyped Object.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.param.NationParamBean;
import cn.com.garlevel.app.http.param.NationalityParamBean;
import cn.com.garlevel.app.http.result.NationalityResultBean;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;

import java.util.List;

import rx.Observable;

/**
 * 国籍：列表与设置
 */
public class NationalityPresenter {

    public Observable<List<NationalityResultBean>> findSystemNation(NationalityParamBean paramBean) {
        return APIManager.getAPI(CommonAPI.class)
                .findSystemNation(paramBean)
                .flatMap(new FlatMap<List<NationalityResultBean>>());
    }

    public Observable<Object> setNation(NationParamBean paramBean) {
        return APIManager.getAPI(CommonAPI.class)
                .setNation(paramBean)
                .flatMap(new FlatMap<Object>());
    }
}
