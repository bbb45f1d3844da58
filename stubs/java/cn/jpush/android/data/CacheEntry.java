// Stand-in for the JPush SDK's CacheEntry (not served; the decompiled LocalNotificationManager uses it): one row
// of the local notification cache (see CacheDbHelper).
package cn.jpush.android.data;

public class CacheEntry {
    long id;
    int remaining;
    int state;
    int type;
    String content;
    long broadcastTime;
    long createTime;

    public long getId() {
        return id;
    }

    /** How many times the notification is still to be shown. */
    public int getRemaining() {
        return remaining;
    }

    public int getState() {
        return state;
    }

    public String getContent() {
        return content;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
