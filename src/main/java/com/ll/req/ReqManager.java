/*
 * Sends a ReqEnum endpoint through a Retrofit interface obtained from APIManager and reports to a
 * ServiceRequester on the main thread. sendRequest posts the parameter map as the request body;
 * sendgetRequest puts it in the query string. send calls onStart at once, applies FlatMap, runs
 * the call on the io scheduler, and then calls onFinish before either onResult or onError.
 */
package com.ll.req;

import com.google.gson.JsonElement;
import com.ll.utils.http.core.RequestParams;

import java.util.Map;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BaseResultBean;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.common.http.HttpError;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发送老的请求：经接口层（APIManager）访问 ReqEnum 的地址，参数放在 JSON 里（GET 时放在地址后）
 */
public class ReqManager {

    /** 按地址访问的接口 */
    public interface ReqAPI {
        @POST
        Observable<BaseResultBean<JsonElement>> post(@Url String path, @Body Map<String, Object> params);

        @GET
        Observable<BaseResultBean<JsonElement>> get(@Url String path, @QueryMap Map<String, Object> params);
    }

    public static void sendRequest(ReqEnum req, RequestParams params, ServiceRequester requester) {
        send(APIManager.getAPI(ReqAPI.class).post(req.getPath(), params.getParamMap()), requester);
    }

    public static void sendgetRequest(ReqEnum req, RequestParams params, ServiceRequester requester) {
        send(APIManager.getAPI(ReqAPI.class).get(req.getPath(), params.getParamMap()), requester);
    }

    /**
     * onStart runs synchronously on the caller's thread, before the request is subscribed.
     */
    private static void send(Observable<BaseResultBean<JsonElement>> observable, final ServiceRequester requester) {
        requester.onStart();
        observable.flatMap(new FlatMap<JsonElement>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onFinish comes first so the loading dialog is gone before the callback
                        // shows a toast or opens a page.
                        requester.onFinish();
                        // Any failure of the call or of FlatMap ends here; only an HttpError keeps
                        // its own message, all others get the fixed network-failure text.
                        requester.onError(e instanceof HttpError ? e.getMessage() : "网络连接失败");
                    }

                    @Override
                    public void onNext(JsonElement data) {
                        requester.onFinish();
                        // Missing or JSON-null data gives a ResultEx holding null; otherwise its
                        // JSON text, e.g. an object becomes {"k":1}.
                        requester.onResult(new ResultEx(data == null || data.isJsonNull() ? null : data.toString()));
                    }
                });
    }
}
