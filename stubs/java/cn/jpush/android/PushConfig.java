// Stand-in for the JPush SDK's PushConfig (not served; the decompiled ConnectionWorker/ServiceStarter call it):
// the SDK's saved state. There is no JPush server here, so the device is never registered.
package cn.jpush.android;

public class PushConfig {
    private static long lastServiceStartTime = -1L;

    /** When the SDK last started its services, in seconds; -1 = never. */
    public static long getLastServiceStartTime() {
        return lastServiceStartTime;
    }

    public static void setLastServiceStartTime(long time) {
        lastServiceStartTime = time;
    }

    public static boolean isRegistered() {
        return false;
    }

    /** Seconds to wait before registering again. */
    public static int getRetryInterval() {
        return 0;
    }
}
