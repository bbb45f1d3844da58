// Stand-in for the JPush SDK's obfuscated message class a (not served; PushReceiver uses it): a message loaded
// from the JPush server; h = loaded on the user's request.
package cn.jpush.android.data;

public class a {
    public boolean h;
}
