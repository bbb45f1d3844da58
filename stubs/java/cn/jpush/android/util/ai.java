// Stand-in for the JPush SDK's obfuscated string helper ai (not served; PushReceiver calls it).
package cn.jpush.android.util;

public class ai {

    /** Whether the string is null or empty. */
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
