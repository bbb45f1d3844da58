/*
 * Unwraps a BaseResultBean inside an RxJava flatMap: code 0 emits data, and any other code errors
 * with an HttpError holding that code and msg.
 */
package cn.com.garlevel.common.http;

import rx.Observable;
import rx.functions.Func1;

/**
 * 取出服务器返回的data，code不为0时发出HttpError
 */
public class FlatMap<T> implements Func1<BaseResultBean<T>, Observable<T>> {

    @Override
    public Observable<T> call(BaseResultBean<T> resultBean) {
        if (resultBean.code == 0) {
            return Observable.just(resultBean.data);
        }
        return Observable.error(new HttpError(resultBean.code, resultBean.msg));
    }
}
