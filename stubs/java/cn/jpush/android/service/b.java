// Stand-in for the JPush SDK's obfuscated class b (not served; PushReceiver and service.c use it): a download's
// progress ticker; b = whether the network is up, a = stopped, c = the ticking handler, d/e = bytes done/total.
package cn.jpush.android.service;

import android.os.Handler;

class b {
    static boolean b;
    boolean a;
    Handler c;
    long d;
    long e;
}
