/*
 * Provides a concern call and an unconcern call on the WeiKeAPI service for a teacher. Both take a
 * TeacherCollectionParamBean and return Observables of Object.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.TeacherCollectionParamBean;

import rx.Observable;

/**
 * 描述：教师收藏
 */
public class TeacherCollectionPresenter {
    //收藏老师
    public Observable<Object> setTeacherConcern(TeacherCollectionParamBean paramBean) {
        // The reply of setTeacherConcern passes through FlatMap, and the emitted value is typed
        // only as Object.
        return APIManager.getAPI(WeiKeAPI.class)
                .setTeacherConcern(paramBean)
                .flatMap(new FlatMap<>());
    }

    //取消收藏老师
    public Observable<Object> setTeacherUnconcern(TeacherCollectionParamBean paramBean) {
        // Same chain as setTeacherConcern, but it calls setTeacherUnconcern.
        return APIManager.getAPI(WeiKeAPI.class)
                .setTeacherUnconcern(paramBean)
                .flatMap(new FlatMap<>());
    }
}
