/*
 * Retrofit service with two POST calls that collect or uncollect a word. Each sends
 * CollectionMicroWordParamBean as the request body and returns an RxJava Observable of
 * BaseResultBean.
 */
package cn.com.garlevel.common.weike;

import cn.com.garlevel.common.http.BaseResultBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 微课知识点的收藏接口（通话中的知识点、聊天中的知识点共用）
 */
public interface WeiKeApi {

    @POST("/weike/word/collect")
    Observable<BaseResultBean<Object>> setCollectionMicroWord(@Body CollectionMicroWordParamBean paramBean);

    @POST("/weike/word/uncollect")
    Observable<BaseResultBean<Object>> setUnCollectionMicroWord(@Body CollectionMicroWordParamBean paramBean);
}
