// Stand-in for the JPush SDK's CacheLoader (not served; the decompiled LocalNotificationManager runs it): loads the
// local notification cache: shows the ones whose time has passed and schedules the ones coming soon.
package cn.jpush.android.service;

import android.content.Context;

final class CacheLoader implements Runnable {
    private final LocalNotificationManager manager;
    private final Context context;

    CacheLoader(LocalNotificationManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.sendCachedNotifications(context);
        manager.scheduleAll(context);
    }
}
