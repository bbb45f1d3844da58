/*
 * Business unit that requests an upload token for a call recording. It copies the param map into
 * the API request, and the parser below turns the JSON reply into a Result.
 */
package cn.com.garlevel.talk.http;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.qiniu.QiniuApi;
import cn.com.garlevel.common.utils.bizunit.BaseBizUnit;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;

import com.google.gson.JsonObject;

import java.util.HashMap;

import rx.Observable;

/**
 * 通话相关的业务：通话录音的上传凭证
 */
public class TalkBiz extends BaseBizUnit {

    /**
     * 上传通话录音到七牛的token
     *
     * @param param fileName 七牛上的文件名，callId 通话id
     * @return data 为上传token
     */
    public Observable<Result<String>> genQiniuTokenSaveCyvabexRecordAsCaf(Param param) {
        // A new HashMap is built from the param map, so the request holds its own copy.
        Observable<JsonObject> observable = APIManager.getAPI(QiniuApi.class)
                .genQiniuTokenSaveCyvabexRecordAsCaf(new HashMap<>(param.getParamMap()));
        return getResultObservable(param, observable, new JsonToResult<String>() {
            @Override
            public Result<String> parseData4JsonObject(JsonObject jsonData) {
                Result<String> result = new Result<>();
                // A reply without uploadToken becomes a Result that carries an error text and no
                // data, rather than an exception.
                if (jsonData.has("uploadToken")) {
                    result.data = jsonData.get("uploadToken").getAsString();
                } else {
                    result.setErrorText("获取上传凭证失败");
                }
                return result;
            }
        });
    }
}
