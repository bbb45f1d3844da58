/*
 * Handles each received broadcast by passing its intent's action, prefixed with a label, to L.d,
 * and does nothing further.
 */
package com.ll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ll.utils.L;

public class NetstateReceiver extends BroadcastReceiver {
    public static final String action = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action becomes the text "null" when concatenated, so no exception is thrown.
        String tempAction = intent.getAction();
        L.d("tempAction------>" + tempAction);

    }
}
