// Stand-in for the Hyphenate IM SDK's EMClient (io.hyphenate:hyphenate-chat is served, but every member the
// app calls needs EMClient.init, which loads the SDK's Android native libraries and talks to the IM cloud).
// The IM server here is the stand-in backend (stubs/server ImEndpoints: /im/msg/*, /im/group/*), reached
// through the app's own HTTP client (APIManager); the app's session stands for the SDK's IM login (the project
// never calls EMClient.login), so the logged-in user's messages and groups are the ones the backend keeps.
package com.hyphenate.chat;

import cn.com.garlevel.common.http.APIManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.exceptions.HyphenateException;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();

    /** the IM server's routes: JSON in, {code, msg, data} out */
    interface ImServer {
        @POST
        Observable<JsonObject> call(@Url String path, @Body JsonObject params);
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Logs out of IM; 0 = success (the IM session is the app's, which the app ends itself). */
    public int logout(boolean unbindToken) {
        return 0;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** Calls the IM server (blocking) with name/value pairs; its data, or the error it answered. */
    static JsonElement call(String path, Object... params) throws HyphenateException {
        JsonObject body = new JsonObject();
        for (int i = 0; i < params.length; i += 2) {
            body.add((String) params[i], new Gson().toJsonTree(params[i + 1]));
        }
        JsonObject answer;
        try {
            answer = APIManager.getAPI(ImServer.class).call(path, body).toBlocking().first();
        } catch (RuntimeException e) {
            throw new HyphenateException(String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        if (answer.get("code").getAsInt() != 0) {
            throw new HyphenateException(answer.get("msg").getAsString());
        }
        return answer.get("data");
    }
}
