/*
 * Builds the JSON strings sent to the socket server and keeps the callbacks that wait for their
 * replies. Each public builder fills a data object and passes it to addBasicData. That method
 * wraps it with the user's id and token, an action name and the local time. When no user is logged
 * in, it returns "-1" instead of JSON. When a callback is given, the request is tagged with a
 * msgId and the callback is stored under it. The socket handler later calls callback with the
 * reply's msgId, which runs the entry and removes it.
 */
package cn.com.garlevel.common.socket.data;

import android.text.TextUtils;

import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.preference.UserPreferences;

import com.google.gson.JsonObject;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;

/**
 * 生成TCP发送的数据请求
 */

public class SocketDataGenerate {
    public interface ServerSocketDataCallback {
        void callback(JsonObject jsonObject);
    }

    /**
     * Created lazily in addCallback, so it stays null until the first callback is registered;
     * callback and removeCallback both allow for null.
     */
    private static HashMap<String, ServerSocketDataCallback> callbackHashMap;


    /**
     * 提醒老师 上线接电话
     */
    public static String tipTeacherOnline(int teacherId){

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("teacherId", teacherId);

        return addBasicData("CALL_TEACHER", dataObj);
    }

    /**
     * 老师未接听 下线
     */
    public static String teacherNotAnswerOffline(){

        JsonObject dataObj = new JsonObject();

        return addBasicData("TEACHER_OFFLINE", dataObj);
    }


    /**
     * 告诉服务器 我是老师或者学生
     */
    public static String whoAmI(){
        JsonObject dataObj = new JsonObject();
        // Any user type other than app_student, including null, is reported as 1.
        String user = PreferencesManager.getPreference(UserPreferences.class).getUserType();
        if ("app_student".equals(user)) {
            //学生
            dataObj.addProperty("userType", 2);
        } else {
            //老师
            dataObj.addProperty("userType", 1);
        }
        dataObj.addProperty("device", "android");

        return addBasicData("CONNECT", dataObj);
    }

    /**
     * 添加公共参数，未登录时返回"-1"
     */
    private static String addBasicData(String action, JsonObject dataObj, ServerSocketDataCallback callback){

        String userID = PreferencesManager.getPreference(UserPreferences.class).getUserId();
        String userToken = PreferencesManager.getPreference(UserPreferences.class).getUserToken();

        // Both the id and the token must be non-empty. Otherwise the caller receives the literal
        // "-1" and no callback is registered.
        if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(userID)) {
            return "-1";
        }

        JsonObject jsonObject = new JsonObject();
        // Joins id and token with a comma, so id 42 with token abc gives "42,abc".
        jsonObject.addProperty("token", userID + "," + userToken);
        jsonObject.addProperty("action", action);
        // 24-hour local time, with an underscore between the date and the time.
        jsonObject.addProperty("localTime", DateTime.now().toString("yyyy-MM-dd_HH:mm:ss"));


        if (callback != null) {
            // The id comes from the millisecond clock. Two callback requests made within the same
            // millisecond get the same msgId, and the later put replaces the earlier callback.
            String msgId = "android" + DateTimeUtils.currentTimeMillis();
            jsonObject.addProperty("msgId", msgId);

            addCallback(msgId, callback);
        }


        jsonObject.add("data", dataObj);

        return jsonObject.toString();
    }

    private static String addBasicData(String action, JsonObject dataObj) {
        return addBasicData(action, dataObj, null);
    }



    /**
     * 老师上线 socket状态 改为上线
     */
    public static String teacherOnline(String reason) {
        return teacherOnline(reason, null);
    }


    /**
     * 老师上线 socket状态 改为上线
     */
    public static String teacherOnline(String reason, ServerSocketDataCallback callbackObj) {

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("event", "ONLINE");
        // The caller's reason string is passed through unchanged under the "__reason" key.
        dataObj.addProperty("__reason", reason);

        return addBasicData("CHANGE_ONLINE_STATUS", dataObj, callbackObj);
    }

    /**
     * 老师下线
     * 2．正常下班
     * 3．退出账号
     * 4．Justalk登录失败
     */
    private static String teacherOffline(int flag, ServerSocketDataCallback callbackObj) {

        String flagStr;
        // 2 maps to OFFLINE, 3 to LOGOUT, 4 to CYVABEX_ERROR, and anything else to UNKNOWN_STATUS.
        // The public wrappers below pass only 2, 3 and 4.
        switch (flag) {
            case 2:
                //正常下班
                flagStr = "OFFLINE";
                break;
            case 3:
                //退出账号
                flagStr = "LOGOUT";
                break;

            case 4:
                //Justalk登录失败
                flagStr = "CYVABEX_ERROR";
                break;

            default:
                flagStr = "UNKNOWN_STATUS";
                break;
        }

        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("event", flagStr);

        return addBasicData("CHANGE_ONLINE_STATUS", dataObj, callbackObj);
    }


    private static String teacherOffline(int flag) {
        return teacherOffline(flag, null);
    }


    /**
     * 老师下线 退出账号
     */
    public static String teacherOfflineExitAccount() {
        return teacherOffline(3);
    }


    /**
     * 老师下线 下班
     */
    public static String teacherOfflineWorkEnd(ServerSocketDataCallback callbackObj) {
        return teacherOffline(2, callbackObj);
    }


    /**
     * 老师下线 Justalk登录失败
     */
    public static String teacherOfflineCyvabexLoginFailed() {
        return teacherOffline(4);
    }



    /**
     * 添加回调
     */
    private static void addCallback(String msgId, ServerSocketDataCallback callback) {
        if (callbackHashMap == null) {
            callbackHashMap = new HashMap<>();
        }

        callbackHashMap.put(msgId, callback);
    }

    /**
     * 移除回调
     */
    private static void removeCallback(String msgId){
        if (callbackHashMap != null) {
            callbackHashMap.remove(msgId);
        }
    }


    /**
     * 回调的处理
     */
    public static void callback(String msgId, JsonObject jsonObject) {
        if (callbackHashMap != null) {
            // An unknown msgId finds no callback, and the removal below then does nothing.
            ServerSocketDataCallback callbackObj = callbackHashMap.get(msgId);
            if (callbackObj != null) {
                callbackObj.callback(jsonObject);
            }

            // Removing after the call means each registered callback runs at most once.
            removeCallback(msgId);
        }
    }
}
