/*
 * Handler on the given looper that stops once a.a is true; otherwise each message passes a.d and
 * a.e to the listener and queues another empty message on a.c two seconds later.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.util.z;

final class c extends Handler {
    final b a;
    private d b_3 = null;

    public c(b downloadTaskRunner, Looper looper, d listener) {
        super(looper);
        this.a = downloadTaskRunner;
        this.b_3 = listener;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Checked first, so setting a.a stops both callback and rescheduling.
        if (this.a.a) {
            z.a();
            return;
        }
        if (this.b_3 != null) {
            this.b_3.a(this.a.d, this.a.e);
        }
        this.a.c.sendEmptyMessageDelayed(0, 2000L);
    }
}
