/*
 * Wraps the collect and uncollect calls of the WeiKeApi service obtained from APIManager. Each
 * call returns the raw request Observable passed through a FlatMap step, leaving scheduling and
 * subscription to the caller.
 */
package cn.com.garlevel.common.weike;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;

import rx.Observable;

public class CollectionMicroWordPresenter {

    public CollectionMicroWordPresenter() {

    }

    public Observable<Object> setCollectionMicroWord(CollectionMicroWordParamBean collectionMicroWordParam) {
        return APIManager.getAPI(WeiKeApi.class)
                .setCollectionMicroWord(collectionMicroWordParam)
                .flatMap(new FlatMap<Object>());
    }

    public Observable<Object> setUnCollectionMicroWord(CollectionMicroWordParamBean collectionMicroWordParam) {
        return APIManager.getAPI(WeiKeApi.class)
                .setUnCollectionMicroWord(collectionMicroWordParam)
                .flatMap(new FlatMap<Object>());
    }
}
