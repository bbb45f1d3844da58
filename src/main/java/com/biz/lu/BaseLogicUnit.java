/*
 * Base for logic units: it picks the thread an Observable subscribes on, using the scheduler code
 * carried by a Param.
 */
package com.biz.lu;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseLogicUnit implements LogicUnit {
    /**
     * In each case RxJava runs the source on the subscribeOn nearest to it, so the first scheduler
     * listed decides the thread; for example, Param.IO starts the work on the IO pool. A code
     * outside the five constants returns the observable unchanged.
     */
    protected Observable<Result> getResultObservable(Param param , Observable<Result> observable){
        switch (param.getScheduler()){
            case Param.DEFAULT:
                observable= observable.subscribeOn(Schedulers.immediate())
                        .subscribeOn(AndroidSchedulers.mainThread());
                break;
            case Param.COMPUTATION:
                observable= observable.subscribeOn(Schedulers.computation())
                        .subscribeOn(AndroidSchedulers.mainThread());
                break;
            case Param.IO:
                observable= observable.subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread());
                break;
            case Param.NEW_THREAD:
                observable= observable.subscribeOn(Schedulers.newThread())
                        .subscribeOn(AndroidSchedulers.mainThread());
                break;
            case Param.ANDROID_MAIN:
                observable= observable.subscribeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread());
                break;
        }
        return observable;
    }
}
