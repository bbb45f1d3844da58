/*
 * Requests the teacher index data from the common API with an empty parameter map and turns HTTP
 * failures into values through HttpError. The response passes through NewFlatMap, with the request
 * run on the io scheduler and the result delivered on the Android main thread.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BasePresenter;

import com.google.gson.JsonObject;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeacherPresenter extends BasePresenter {

    public Observable<JsonObject> getTeacherIndex() {

        HashMap<String, Object> params = new HashMap<>();

        return APIManager.getAPI(CommonAPI.class)
                .getTeacherIndex(params)
                .onErrorReturn(new HttpError<JsonObject>())
                .flatMap(new NewFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
