// Stand-in for the JPush SDK's obfuscated app/system helper a (not served; PushReceiver calls it). There is no
// JPush server here: nothing is reported and no SDK receiver is registered.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class a {

    /** Opens the page an installed app was promoted with; nothing to open here. */
    public static boolean a(Context context, String packageName, String url) {
        return false;
    }

    /** Whether some receiver of this app listens for the action. */
    public static boolean a(Context context, String action, boolean sameApp) {
        Intent intent = new Intent(action);
        if (sameApp) {
            intent.setPackage(context.getPackageName());
        }
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers != null && !receivers.isEmpty();
    }

    /** Whether the push service may run now; no JPush server here. */
    public static boolean m(Context context) {
        return false;
    }

    /** Warns that the app has no JPush receiver. */
    public static void e(Context context) {
    }

    /** Reports a network change to the SDK. */
    public static void a(Context context, boolean connected) {
    }
}
