/*
 * Process-wide event bus: post pushes an object into one shared subject, and obtainEvent returns
 * that stream filtered to a class and cast to it.
 */
package cn.com.garlevel.common.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于RxJava的事件总线：post发送事件，obtainEvent按类型订阅
 */
public class RxBus {

    /**
     * SerializedSubject lets post be called from several threads; PublishSubject delivers only the
     * events posted after a subscriber joins.
     */
    private static final Subject<Object, Object> BUS = new SerializedSubject<>(PublishSubject.create());

    public static void post(Object event) {
        BUS.onNext(event);
    }

    public static <T> Observable<T> obtainEvent(Class<T> eventType) {
        return BUS.ofType(eventType);
    }
}
