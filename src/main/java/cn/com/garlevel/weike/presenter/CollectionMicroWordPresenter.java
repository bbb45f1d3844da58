/*
 * Offers two calls on the WeiKeAPI service, one to collect and one to uncollect. Both take the
 * same CollectionMicroWordParamBean and return Observables of Object.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.CollectionMicroWordParamBean;

import rx.Observable;

public class CollectionMicroWordPresenter {

	//收藏微课
	public Observable<Object> setCollectionMicroWord(CollectionMicroWordParamBean paramBean) {
		// The reply of setCollectionMicroWord passes through FlatMap, and the emitted value is
		// typed only as Object.
		return APIManager.getAPI(WeiKeAPI.class)
				.setCollectionMicroWord(paramBean)
				.flatMap(new FlatMap<>());
	}

    //取消收藏微课
    public Observable<Object> setUnCollectionMicroWord(CollectionMicroWordParamBean paramBean) {
        // Same chain as the collect call; only the API method called differs.
        return APIManager.getAPI(WeiKeAPI.class)
                .setUnCollectionMicroWord(paramBean)
                .flatMap(new FlatMap<>());
    }
}
