/*
 * Submits a user's profile choices and marks evaluation as finished through the common API; both
 * report only success or failure. Each method builds a Param and sends its map. HTTP errors become
 * values through httpError(), and the response is mapped to an empty Result before
 * getResultObservable combines it with the Param.
 */
package cn.com.garlevel.app.presenter;

import android.support.annotation.Nullable;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.utils.bizunit.BaseBizUnit;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;

import com.google.gson.JsonObject;

import rx.Observable;

public class SetChooseInfoBiz extends BaseBizUnit {

    public Observable<Result<Void>> setChooseInfo(int sex, int ageRegion, String learnTarget, int uid) {

        // A sex or ageRegion of 0 is turned into null before putValueNotNull, so 0 means not
        // chosen. learnTarget and uid go through put as given, and learnTarget may be null.
        @SuppressWarnings("unchecked")
        Param bizParam = new Param.Builder()
                .putValueNotNull("sex", sex == 0 ? null : sex)
                .putValueNotNull("ageRegion", ageRegion == 0 ? null : ageRegion)
                .put("learnTarget", learnTarget)
                .put("uid", uid)
                .build();

        final Observable<Result<Void>> resultObservable = APIManager.getAPI(CommonAPI.class)
                .setChooseInfo(bizParam.getParamMap())
                .onErrorReturn(httpError())
                .flatMap(new JsonToResult<Void>() {
                    @Override
                    public Result<Void> parseData4JsonObject(@Nullable JsonObject data) {
                        final Result<Void> result = new Result<>();
                        return result;
                    }
                });

        return getResultObservable(bizParam, resultObservable);
    }

    public Observable<Result<Void>> finishedEvaluation() {

        // The Param is empty, so the request sends an empty parameter map.
        Param bizParam = new Param.Builder()
                .build();

        final Observable<Result<Void>> resultObservable = APIManager.getAPI(CommonAPI.class)
                .finishedEvaluation(bizParam.getParamMap())
                .onErrorReturn(httpError())
                .flatMap(new JsonToResult<Void>() {
                    @Override
                    public Result<Void> parseData4JsonObject(@Nullable JsonObject data) {
                        final Result<Void> result = new Result<>();
                        return result;
                    }
                });

        return getResultObservable(bizParam, resultObservable);
    }
}
