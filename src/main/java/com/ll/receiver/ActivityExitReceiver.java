/*
 * Keeps a static, newest-first list of registered activities without duplicates. When it receives
 * the exit action broadcast, it runs destoryActivities over that list and aborts the broadcast.
 * The list holds activity references until they are unregistered or release is called.
 */
package com.ll.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ll.LoginManager;

import java.util.LinkedList;

/*** 应用退出通知 **/
public class ActivityExitReceiver extends BroadcastReceiver {
    public static final String action = "com.easybenefit.doctor.receiver.Exit";

    private static LinkedList<Activity> activities = new LinkedList<Activity>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String tempAction = intent.getAction();
        if (tempAction != null && action.equals(tempAction)) {
            destoryActivities();
            // For an ordered broadcast, aborting stops receivers of lower priority from getting
            // the exit action.
            abortBroadcast();
        }
    }

    public static void registerAppExitListener(Activity activity) {
        if (!activities.contains(activity)) {
            // The contains check prevents duplicates, and addFirst puts the latest registered
            // activity first.
            activities.addFirst(activity);
        }

    }

    public static void unRegisterAppExitListener(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public static void release() {
        if (activities != null) {
            activities.clear();
        }
    }

    public static void destoryActivities() {
        if (activities != null && !activities.isEmpty()) {
            for (Activity activity : activities) {
                if (LoginManager.getInstance().isLogin()) {
                } else {
                }
            }
        }
    }


}
