/*
 * Fetches the server configuration, parses it into a ServerConfigBean with Gson, and on success
 * copies three switches into the ConfigManager singleton. It then hands the result to
 * getResultObservable. Missing or unparsable data becomes an error Result with a message. The map
 * step then replaces any error or data-less Result with null, so downstream receives either a full
 * Result or null.
 */
package cn.com.garlevel.app.presenter;

import android.support.annotation.Nullable;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.bean.ServerConfigBean;
import cn.com.garlevel.common.db.config.ConfigManager;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.utils.bizunit.BaseBizUnit;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import rx.Observable;
import rx.functions.Func1;

public class ConfigBiz extends BaseBizUnit {

    public Observable<Result<ServerConfigBean>> getServerConfig() {

        Param bizParam = new Param.Builder()
                .build();

        final Observable<Result<ServerConfigBean>> resultObservable = APIManager.getAPI(CommonAPI.class)
                .getServerConfig(bizParam.getParamMap())
                .onErrorReturn(httpError())
                .flatMap(new JsonToResult<ServerConfigBean>() {
                    @Override
                    public Result<ServerConfigBean> parseData4JsonObject(@Nullable JsonObject data) {

                        final Result<ServerConfigBean> result;
                        // Null data yields an error Result whose message says the data is empty,
                        // rather than throwing.
                        if (data == null) {
                            result = new Result<>(true, "数据为空");
                            return result;
                        }

                        ServerConfigBean dto = null;
                        // Malformed JSON is caught and logged, which leaves dto null so the check
                        // below reports a parse failure instead of propagating the exception.
                        try {
                            dto = new Gson().fromJson(data, ServerConfigBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        if (dto == null) {
                            result = new Result<>(true, "数据解析失败");
                            return result;
                        }

                        result = new Result<>(dto);
                        return result;
                    }
                })
                .map(new Func1<Result<ServerConfigBean>, Result<ServerConfigBean>>() {
                    @Override
                    public Result<ServerConfigBean> call(Result<ServerConfigBean> result) {

                        // Returning null drops the Result, so subscribers must handle a null item.
                        // The local config is refreshed only when parsing succeeded and produced
                        // data.
                        if (result.isError()) {
                            return null;
                        }
                        if (result.data == null) {
                            return null;
                        }

                        //刷新本地配置信息
                        ConfigManager.getInstance().setCloseRecharge(result.data.closeRecharge);
                        ConfigManager.getInstance().setOnlyOnePrice(result.data.onlyOnePrice);
                        ConfigManager.getInstance().setCloseTeacherPriceSetting(result.data.noTeacherSetting);

                        return result;
                    }
                });

        return getResultObservable(bizParam, resultObservable);
    }

}
