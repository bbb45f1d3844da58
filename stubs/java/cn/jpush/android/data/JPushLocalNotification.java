// Stand-in for the JPush SDK's JPushLocalNotification (not served; the decompiled LocalNotificationManager uses
// it): a notification the app schedules itself (the app schedules none).
package cn.jpush.android.data;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushLocalNotification {
    private long notificationId;
    private long broadcastTime;

    public long getNotificationId() {
        return notificationId;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("n_id", notificationId);
            json.put("n_broadcast_time", broadcastTime);
        } catch (JSONException e) {
            // the values are plain, put does not fail
        }
        return json.toString();
    }
}
