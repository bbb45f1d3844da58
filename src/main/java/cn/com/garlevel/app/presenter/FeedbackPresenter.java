/*
 * Sends a feedback message built from the current user id and the given text, passing the response
 * through FlatMap as an untyped Object.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.user.UserManager;

import java.util.HashMap;

import rx.Observable;

/**
 * 意见反馈
 */
public class FeedbackPresenter {

    public Observable<Object> sendFeedback(String content) {
        HashMap<String, Object> params = new HashMap<>();
        // The uid is read from UserManager when sendFeedback runs, so the request carries whoever
        // is logged in at that moment.
        params.put("uid", UserManager.getUserId());
        params.put("content", content);
        return APIManager.getAPI(CommonAPI.class)
                .sendFeedback(params)
                .flatMap(new FlatMap<Object>());
    }
}
