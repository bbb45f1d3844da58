/*
 * Starts the service components that ActionUtils lists, at most once per intervalThreshold
 * seconds. It compares the current time in seconds with the last start time stored in PushConfig,
 * and skips when the gap is within the threshold in either direction. Otherwise it stores the new
 * time and then starts each component. A SecurityException is caught and logged rather than
 * thrown.
 */
package cn.jpush.android.service;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.PushConfig;
import cn.jpush.android.util.ActionUtils;
import cn.jpush.android.util.Logger2;

import java.util.List;

/**
 * 超过时间间隔后启动服务组件
 */
final class ServiceStarter implements Runnable {
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Minimum gap in seconds between two rounds of component starts.
     */
    final long intervalThreshold;

    final PushService service;

    // 解密混淆的字符串常量
    private static String decode(String s) {
        // Same position-keyed XOR as the other classes, with keys 36, 18, 118, 64 and 69.
        char[] cs = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 69;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

    ServiceStarter(PushService pushService, long it) {
        service = pushService;
        intervalThreshold = it;
    }

    @Override
    public final void run() {
        try {
            long ts = System.currentTimeMillis() / 1000L;

            long lastTs = PushConfig.getLastServiceStartTime();
            new StringBuilder(strings[3]).append(ts).append(strings[0]).append(lastTs);
            Logger2.logDebug();

            // -1 means no start has been recorded. With ts 1000, lastTs 900 and threshold 300, the
            // difference of 100 skips the starts; with lastTs 1500 the absolute difference is 500,
            // so they go ahead.
            if (-1L != lastTs) {
                long tsDiff = ts - lastTs;
                if (Math.abs(tsDiff) <= intervalThreshold) {
                    new StringBuilder(strings[2]).append(tsDiff);
                    Logger2.logVerbose();
                    return;
                }
            }

            List<ComponentName> serviceComponents = ActionUtils.getServiceComponents(service.getApplicationContext());

            // Saved before any startService call, so a SecurityException partway through still
            // counts as a start, and the next attempt waits out the threshold.
            PushConfig.setLastServiceStartTime(ts);

            int componentSize = serviceComponents == null ? 0 : serviceComponents.size();
            for (int i = 0; i < componentSize; i++) {
                Intent componentIntent = new Intent();
                componentIntent.setComponent(serviceComponents.get(i));
                if (Build.VERSION.SDK_INT >= 12) {
                    // Value 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, which exists from API 12;
                    // it lets the intent reach packages that are in the stopped state.
                    componentIntent.setFlags(32);
                }
                service.startService(componentIntent);
            }
        } catch (SecurityException e) {
            Logger2.warn(strings[4], strings[1]);
            e.printStackTrace();
        }
    }
}
