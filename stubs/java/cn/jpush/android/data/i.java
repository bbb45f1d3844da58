// Stand-in for the JPush SDK's obfuscated app message class i (not served; PushReceiver uses it): a pushed app;
// P = the downloaded file.
package cn.jpush.android.data;

public class i extends c {
    public String P;

    @Override
    public boolean a() {
        return true;
    }
}
