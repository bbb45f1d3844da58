/*
 * Holds two RxJava functions for JSON responses. HttpError is a fallback that turns any Throwable
 * into a JSON object with code -1. NewFlatMap unwraps a {code, msg, data} object: it passes data
 * on when code is 0 and otherwise errors with the package's HttpError.
 */
package cn.com.garlevel.common.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * presenter基类
 */
public class BasePresenter {

    /**
     * 网络出错时返回 {code:-1, msg}
     */
    public static class HttpError<T> implements Func1<Throwable, T> {
        @Override
        public T call(Throwable throwable) {
            JsonObject json = new JsonObject();
            json.addProperty("code", -1);
            json.addProperty("msg", "网络连接失败");
            // T must be JsonObject or a supertype of it; the unchecked cast lets any T compile.
            return (T) json;
        }
    }

    /**
     * 取出服务器返回的data，code不为0时发出HttpError
     */
    public static class NewFlatMap implements Func1<JsonObject, Observable<JsonObject>> {
        @Override
        public Observable<JsonObject> call(JsonObject json) {
            // A missing code counts as -1, so that response also errors.
            int code = json.has("code") ? json.get("code").getAsInt() : -1;
            if (code != 0) {
                // Fully qualified because the nested class HttpError hides the package's exception
                // of the same name.
                return Observable.error(new cn.com.garlevel.common.http.HttpError(code,
                        json.has("msg") ? json.get("msg").getAsString() : ""));
            }
            JsonElement data = json.get("data");
            // Missing, null or non-object data becomes an empty JsonObject; for example, data
            // [1,2] yields {}.
            return Observable.just(data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject());
        }
    }
}
