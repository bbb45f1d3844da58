/*
 * Wraps a JSON object from the socket server and caches its type field as an int.
 */
package cn.com.garlevel.common.event;

import com.google.gson.JsonObject;

/**
 * socket服务端推来的数据：type 为数据里的type字段（没有时为-1）
 */
public class ServerSocketDataEvent {
    public int type;
    public JsonObject jsonObject;

    public ServerSocketDataEvent(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
        // A type field that is not numeric makes getAsInt throw here.
        this.type = jsonObject.has("type") ? jsonObject.get("type").getAsInt() : -1;
    }
}
