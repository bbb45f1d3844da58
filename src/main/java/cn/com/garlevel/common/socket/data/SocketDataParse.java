/*
 * Turns one received text message into a Gson JsonObject, using a new Gson each call and returning
 * null instead of throwing on invalid JSON.
 */
package cn.com.garlevel.common.socket.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * 接收TCP的Json数据的 解析
 */
public class SocketDataParse {
    /**
     * 将数据解析为JsonObject，解析失败返回null
     */
    public static JsonObject parseData(String msg) {
        JsonObject jsonObject = null;

        try {
            Gson gson = new Gson();
            jsonObject = gson.fromJson(msg, JsonObject.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
