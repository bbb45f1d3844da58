// Stand-in for the JPush SDK's obfuscated message class c (not served; PushReceiver reads it from an intent):
// a pushed message; c = its message id, a() = whether it brings an app.
package cn.jpush.android.data;

import java.io.Serializable;

public class c implements Serializable {
    public String c;

    public boolean a() {
        return false;
    }
}
