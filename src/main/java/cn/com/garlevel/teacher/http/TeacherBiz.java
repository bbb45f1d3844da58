/*
 * Wraps two TeacherAPI calls into Observables of Result. Each method builds a Param, posts its
 * map, replaces stream errors with the value from httpError(), and converts the reply JsonObject
 * in a JsonToResult parser. It then hands the stream to getResultObservable together with the same
 * Param.
 */
package cn.com.garlevel.teacher.http;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.utils.bizunit.BaseBizUnit;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import rx.Observable;

public class TeacherBiz extends BaseBizUnit {

    public Observable<Result<String>> commentOnStudent(int workRecordIdValue, String contentValue, String keyPointStr, int pronunciationScoreValue,
                                                       int vocabularyValue, int grammarValue, int listeningValue, int environmentValue, int expressValue) {
        // The comment type is always sent as 2. The six scores, the content and the key-point
        // string are passed through unchanged under their request field names.
        Param params = new Param.Builder().put("workRecordId", workRecordIdValue)
                .put("type", 2)
                .put("content", contentValue)
                .put("keyPoint", keyPointStr)
                .put("pronunciationScore", pronunciationScoreValue)
                .put("vocabularyScore", vocabularyValue)
                .put("grammarScore", grammarValue)
                .put("listeningScore", listeningValue)
                .put("environmentScore", environmentValue)
                .put("expressScore", expressValue)
                .build();
        // onErrorReturn makes a failed request emit a replacement value instead of ending the
        // stream, so the parser below still runs for it.
        Observable<Result<String>> resultObservable = getResultObservable(params, APIManager.getAPI(TeacherAPI.class).workComment(params.getParamMap())
                .onErrorReturn(httpError())
                .flatMap(new JsonToResult<String>() {
                    @Override
                    public Result<String> parseData4JsonObject(JsonObject json) {

                        // Only a null reply is marked as an error. Any non-null reply yields a
                        // Result with no error text and no data, so callers learn that the call
                        // succeeded but get no content.
                        Result<String> result = new Result<>();
                        if (json == null) {
                            result.setErrorText("数据为空");
                            return result;
                        }
                        return result;
                    }
                }));
        return resultObservable;
    }


    public Observable<Result<ArrayList<String>>> getTeacherCultivate() {
        // No request fields are sent; the body is an empty map.
        Param params = new Param.Builder().build();
        Observable<Result<ArrayList<String>>> resultObservable = getResultObservable(params, APIManager.getAPI(TeacherAPI.class).getTeacherCultivate(params.getParamMap())
                .onErrorReturn(httpError())
                .flatMap(new JsonToResult<ArrayList<String>>() {
                    @Override
                    public Result<ArrayList<String>> parseData4JsonObject(JsonObject json) {
                        Result<ArrayList<String>> result = new Result<>();
                        if (json == null) {
                            result.setErrorText("数据为空");
                            return result;
                        }
                        ArrayList<String> list = new ArrayList<>();
                        // A missing or non-array listCultivate gives an empty list rather than an
                        // error. Otherwise each element's imageUrl is collected in order, so a
                        // reply with elements whose imageUrl values are a and b becomes the list
                        // a, b.
                        if (json.has("listCultivate") && json.get("listCultivate").isJsonArray()){
                            JsonArray array = json.get("listCultivate").getAsJsonArray();
                            for (JsonElement element : array){
                                list.add(element.getAsJsonObject().get("imageUrl").getAsString());
                            }
                        }
                        result.data = list;
                        return result;
                    }
                }));
        return resultObservable;
    }
}
