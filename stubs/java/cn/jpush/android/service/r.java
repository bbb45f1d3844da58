// Stand-in for the JPush SDK's obfuscated class r (not served; PushReceiver calls it): the report of a package
// added (a) or removed (b), which the SDK sends to the JPush server (see helpers.i: not sent here).
package cn.jpush.android.service;

class r {

    static String a(String packageName) {
        return "add:" + packageName;
    }

    static String b(String packageName) {
        return "remove:" + packageName;
    }
}
