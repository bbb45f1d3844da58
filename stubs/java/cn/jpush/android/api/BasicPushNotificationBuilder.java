// Stand-in for the JPush SDK's BasicPushNotificationBuilder (not served): the look of push notifications
// (see JPushInterface: no push arrives here).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
