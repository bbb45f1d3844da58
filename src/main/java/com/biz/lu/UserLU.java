/*
 * A user logic unit that exposes account requests to the WeiKe API as Observables. setAccount
 * sends the given bean and flattens the response through FlatMap. login builds a chain from the
 * Param that requests setAccount, maps the response to an Observable<Result> made with
 * Observable.create, and applies the Param's scheduler through getResultObservable. The lifecycle
 * hooks have empty bodies.
 */
package com.biz.lu;

import android.app.Activity;
import android.app.Application;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BaseResultBean;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.AccountSetParamBean;
import cn.com.garlevel.weike.presenter.AccountSetPresenter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class UserLU extends BaseLogicUnit {
    public Observable<Result> login(Param param){
        AccountSetParamBean paramBean = null;
        new AccountSetPresenter().setAccount(paramBean);
        // The request chain runs only once the returned Observable is subscribed, on the thread
        // chosen by the param's scheduler code.
        Observable<Result> observable = getResultObservable(param,
                Observable.just(param)
                .flatMap(new Func1<Param, Observable<BaseResultBean<Object>>>() {
                    @Override
                    public Observable<BaseResultBean<Object>> call(Param param) {
                        AccountSetParamBean paramBean = null;
                        return APIManager.getAPI(WeiKeAPI.class).setAccount(paramBean);
                    }
                })
                .flatMap(new Func1<BaseResultBean<Object>, Observable<Result>>() {
                    @Override
                    public Observable<Result> call(BaseResultBean<Object> param) {
                        final Result result = new Result(Result.MAP);
                        final Object data = new Object();
                        return Observable.create(new Observable.OnSubscribe<Result>(){
                            @Override
                            public void call(Subscriber<? super Result> subscriber) {
                                /**
                                 * 这里组装这再返回的result
                                 */
                            }
                        });

                    }
                }));
        return observable;
    }
    public Observable<Object> setAccount(AccountSetParamBean param){
        // FlatMap turns each BaseResultBean<Object> into an Observable<Object>, so callers receive
        // the payload stream.
        Observable<Object> object = APIManager.getAPI(WeiKeAPI.class).setAccount(param).flatMap(new FlatMap<Object>());
        return object;
    }
    public void getName(){

    }

    @Override
    public void init(Application application, Activity activity) {

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
