/*
 * Builds Retrofit service proxies for interface classes and caches one proxy per class. All
 * proxies share one lazily built Retrofit on Constant.Net.BASE_URL. Its OkHttp client adds token
 * and uid headers, read from UserManager, to every request, so a change of user applies without
 * rebuilding anything. Responses are parsed with Gson, and service methods can return RxJava
 * Observables.
 */
package cn.com.garlevel.common.http;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.user.UserManager;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口管理：Retrofit + RxJava，请求头带上用户的token
 */
public final class APIManager {

    private static final ConcurrentHashMap<Class<?>, Object> API_CACHE = new ConcurrentHashMap<>();
    private static Retrofit retrofit;

    public static <T> T getAPI(Class<T> apiClass) {
        Object api = API_CACHE.get(apiClass);
        // Two threads that both miss here may each create a proxy; the later put replaces the
        // earlier one, and either proxy uses the same Retrofit.
        if (api == null) {
            api = getRetrofit().create(apiClass);
            API_CACHE.put(apiClass, api);
        }
        return (T) api;
    }

    /**
     * synchronized so that only one client and one Retrofit are ever built.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // header() replaces any token or uid header the service method already
                            // set.
                            Request request = chain.request().newBuilder()
                                    .header("token", UserManager.getRequestToken())
                                    .header("uid", String.valueOf(UserManager.getUserId()))
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.Net.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
