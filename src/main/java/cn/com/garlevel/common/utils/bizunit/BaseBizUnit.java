/*
 * Base for business units that turn RxJava request streams into Result objects. A JsonObject
 * response first passes onErrorReturn, which swaps a request failure for the JSON that
 * BasePresenter.HttpError builds. JsonToResult then reads code, msg and data. The stream is
 * subscribed on the scheduler named in Param and observed on the Android main thread. Subclasses
 * supply parseData4JsonObject to build typed data.
 */
package cn.com.garlevel.common.utils.bizunit;

import cn.com.garlevel.common.http.BasePresenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 业务单元基类：服务器返回 {code, msg, data}，code为0时解析data，否则把msg作为错误
 */
public abstract class BaseBizUnit {

    protected <T> Observable<Result<T>> getResultObservable(Param param, Observable<Result<T>> observable) {
        // IO is Param.Builder's default; DEFAULT, ANDROID_MAIN or any other value adds no
        // subscribeOn, so work runs on the subscribing thread.
        switch (param.getScheduler()) {
            case Param.COMPUTATION:
                observable = observable.subscribeOn(Schedulers.computation());
                break;
            case Param.IO:
                observable = observable.subscribeOn(Schedulers.io());
                break;
            case Param.NEW_THREAD:
                observable = observable.subscribeOn(Schedulers.newThread());
                break;
            default:
                break;
        }
        return observable.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求结果转成Result：网络出错时为错误结果，data由 toResult 解析
     */
    protected <T> Observable<Result<T>> getResultObservable(Param param, Observable<JsonObject> observable,
                                                          JsonToResult<T> toResult) {
        // Errors are replaced before flatMap, so a failed request still reaches the parser as JSON
        // instead of ending the stream with onError.
        return getResultObservable(param, observable.onErrorReturn(httpError()).flatMap(toResult));
    }

    /**
     * 只关心成功与否的请求
     */
    protected Observable<Result<Void>> getVoidResultObservable(Param param, Observable<JsonObject> observable) {
        return getResultObservable(param, observable, new JsonToResult<Void>() {
            @Override
            public Result<Void> parseData4JsonObject(JsonObject jsonData) {
                // Success yields a Result with null data and no error text.
                return new Result<>();
            }
        });
    }

    /**
     * 网络出错时返回一个带错误码的结果
     */
    protected Func1<Throwable, JsonObject> httpError() {
        return new BasePresenter.HttpError<>();
    }

    /**
     * 把服务器返回的json转成Result
     */
    public abstract static class JsonToResult<T> implements Func1<JsonObject, Observable<Result<T>>> {

        @Override
        public Observable<Result<T>> call(JsonObject json) {
            Result<T> result;
            // Success needs a code field equal to 0; with no code or any other value, the error
            // text is msg, or "请求失败" when msg is absent.
            if (json.has("code") && json.get("code").getAsInt() == 0) {
                JsonElement data = json.get("data");
                // Missing or non-object data becomes an empty JsonObject, so parsers never receive
                // null.
                result = parseData4JsonObject(data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject());
            } else {
                result = new Result<>();
                result.setErrorText(json.has("msg") ? json.get("msg").getAsString() : "请求失败");
            }
            return Observable.just(result);
        }

        public abstract Result<T> parseData4JsonObject(JsonObject jsonData);
    }
}
