/*
 * Loads the teacher's comment on one practice session by its work record id, keeping the response
 * as a raw JsonObject.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BasePresenter;

import com.google.gson.JsonObject;

import java.util.HashMap;

import rx.Observable;

/**
 * 老师对学生的陪练评价
 */
public class WorkCommentPresenter extends BasePresenter {

    public Observable<JsonObject> getWorkComment(int workRecordId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("workRecordId", workRecordId);
        // Request errors become values through HttpError before NewFlatMap, the same order and
        // raw-JSON path that HomeworkPresenter's json helper uses.
        return APIManager.getAPI(CommonAPI.class)
                .getWorkComment(params)
                .onErrorReturn(new HttpError<JsonObject>())
                .flatMap(new NewFlatMap());
    }
}
