/*
 * Builds requests to the common API for a version check, system notices and an upload token. Each
 * request turns HTTP failures into a value through HttpError and then passes the response through
 * NewFlatMap before it reaches the subscriber. checkVersion fills its parameters from the user
 * type and from the version code and install channel stored in preferences. The other two methods
 * subscribe on the io scheduler and deliver on the Android main thread.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BasePresenter;
import cn.com.garlevel.common.preference.AppPreferences;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.user.UserManager;

import com.google.gson.JsonObject;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppPresenter extends BasePresenter {

    public Observable<JsonObject> checkVersion() {

        // The capacity of 4 matches the four entries put below.
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("type", UserManager.getUserType());
        params.put("deviceType", 1);
        params.put("versionCode", PreferencesManager.getPreference(AppPreferences.class).getAppVersionCode());
        params.put("channelMark", PreferencesManager.getPreference(AppPreferences.class).getAppFirstInstallChannelName());

        // No subscribeOn or observeOn is applied here, so the caller's subscription alone decides
        // which threads the request and its result use.
        return APIManager.getAPI(CommonAPI.class)
                .checkVersion(params)
                .onErrorReturn(new HttpError<JsonObject>())
                .flatMap(new NewFlatMap());
    }

    public Observable<JsonObject> getSystemInforms() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 1);

        return APIManager.getAPI(CommonAPI.class)
                .getSystemInforms(params)
                .onErrorReturn(new HttpError<JsonObject>())
                .flatMap(new NewFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> getQiniuToken() {

        return APIManager.getAPI(CommonAPI.class)
                .getQiniuToken()
                .onErrorReturn(new HttpError<JsonObject>())
                .flatMap(new NewFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
