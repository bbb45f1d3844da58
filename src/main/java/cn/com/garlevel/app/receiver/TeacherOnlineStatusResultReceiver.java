/*
 * Parses the JSON string in a broadcast's "extra_info" extra and walks the user array under
 * "MtcBuddyUsersKey". For each entry whose URI contains the account id given to the constructor,
 * it posts QuerySelfOfflineEvent on the default EventBus when the status is zero or below. The
 * receiver holds only that id, and what happens next is left to the event's subscribers.
 */
package cn.com.garlevel.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.garlevel.common.utils.log.YXLog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

/**
 * 通话云查询用户在线状态的结果（MtcBuddyQueryUsersStatusOkNotification）：
 * 查到老师自己已离线时发出 QuerySelfOfflineEvent，由首页重新上线
 */
public class TeacherOnlineStatusResultReceiver extends BroadcastReceiver {

    private static final String TAG = "TeacherOnlineStatusRece";

    /** 老师自己在通话云中已离线 */
    public static class QuerySelfOfflineEvent {
    }

    /**
     * Fixed at construction, so a receiver for another account needs a new instance.
     */
    private final int mAccountId;

    public TeacherOnlineStatusResultReceiver(int accountId) {
        mAccountId = accountId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String info = intent.getStringExtra("extra_info");
        YXLog.d(TAG, "onReceive info: " + info, true);
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // Malformed JSON, or JSON that is not an object, throws here; the parser's exceptions are
        // not caught.
        JsonObject json = new JsonParser().parse(info).getAsJsonObject();
        if (!json.has("MtcBuddyUsersKey")) {
            return;
        }
        for (JsonElement element : json.getAsJsonArray("MtcBuddyUsersKey")) {
            JsonObject user = element.getAsJsonObject();
            String uri = user.has("MtcBuddyUriKey") ? user.get("MtcBuddyUriKey").getAsString() : "";
            // An entry without a URI is read as "" and can never contain the id, so it is skipped.
            if (!uri.contains(String.valueOf(mAccountId))) {
                continue;
            }
            // A missing status counts as 0 and so posts the event; several matching entries can
            // post several events in one broadcast.
            int status = user.has("MtcBuddyStatusKey") ? user.get("MtcBuddyStatusKey").getAsInt() : 0;
            if (status <= 0) {
                EventBus.getDefault().post(new QuerySelfOfflineEvent());
            }
        }
    }
}
