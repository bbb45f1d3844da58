/*
 * Sends a code parameter bean to the common API's setCode endpoint and reports only success or
 * failure. HTTP errors become values through httpError(), and JsonToResult maps any response to an
 * empty Result. getResultObservable then combines that Result with an empty Param.
 */
package cn.com.garlevel.app.presenter;

import android.support.annotation.Nullable;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.param.CodeParamBean;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.utils.bizunit.BaseBizUnit;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;

import com.google.gson.JsonObject;

import rx.Observable;

public class CodePresenter extends BaseBizUnit {

    public Observable<Result<Void>> setCode(CodeParamBean codeParamBean) {

        Param bizParam = new Param.Builder()
                .build();

        final Observable<Result<Void>> resultObservable = APIManager.getAPI(CommonAPI.class)
                .setCode(codeParamBean)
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
