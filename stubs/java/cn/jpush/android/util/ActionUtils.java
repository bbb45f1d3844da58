// Stand-in for the JPush SDK's ActionUtils (not served; the decompiled SDK files under src/main/java/cn/jpush
// call it): permission, network and install helpers. There is no JPush server here, so nothing is reported and
// the SDK has no service components of its own to wake.
package cn.jpush.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.jpush.android.data.PushMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getNetworkTypeName(int networkType) {
        return String.valueOf(networkType);
    }

    /** The SIM operator, as the SDK reports it with cell data; not reported here. */
    public static String getCarrierInfo(Context context) {
        return "";
    }

    /** The SDK's own services to start again; the SDK runs none here. */
    public static List<ComponentName> getServiceComponents(Context context) {
        return new ArrayList<>();
    }

    /** The data sent with a download report; nothing is reported here. */
    public static String buildReportData(Context context, String url) {
        return "";
    }

    /** The intent a message's notification opens: the app itself. */
    public static Intent getNotificationIntent(Context context, PushMessage message, boolean fromNotification) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : new Intent();
    }

    /** A silent download has no notification to show. */
    public static void onSilentDownloadFinished(Context context, PushMessage message) {
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
