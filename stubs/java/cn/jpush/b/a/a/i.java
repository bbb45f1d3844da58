// Stand-in for the JPush SDK's obfuscated packet class i (not served; cn.jpush.b.a.c.a reads strings of it with
// cn.jpush.android.util.g): only its type is used.
package cn.jpush.b.a.a;

public class i {
}
