/*
 * Keeps local notifications in a database through one static CacheDbHelper and delivers them as
 * ordered broadcasts to the app's own package. addNotification stores or replaces a row and, when
 * the notification is due within five minutes, posts a CacheUpdateTask on a main-looper handler.
 * scheduleAll posts tasks for rows due within the same window, and sendCachedNotifications
 * broadcasts the rows that the pending query returns. The static dbHelper and cacheEntry are
 * shared by these methods and by CacheUpdateTask, and cacheEntry is refilled on each read, so its
 * values only hold right after readEntry.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.CacheDbHelper;
import cn.jpush.android.data.CacheEntry;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.util.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalNotificationManager {
    /**
     * Lazily creates the singleton under lock; only the first caller's context is kept, and later
     * calls return that instance whatever context they pass.
     */
    public static LocalNotificationManager getInstance(Context context) {
        Logger2.v();
        synchronized (lock) {
            if (instance == null) {
                instance = new LocalNotificationManager(context);
            }
        }
        return instance;
    }

    final synchronized void sendCachedNotifications(Context context) {
        Logger2.v();
        Cursor cursor = null;
        try {
            // Each database method creates the shared helper on first use with the context it is
            // given, so whichever method runs first decides the helper's context.
            if (dbHelper == null) {
                dbHelper = new CacheDbHelper(context);
            }
            dbHelper.openDatabase(true);
            long curTime = System.currentTimeMillis();
            // Every row the query returns is broadcast and then rewritten with all three numeric
            // arguments set to 0, keeping its content and times.
            cursor = dbHelper.queryPending(1, curTime);
            if (cursor.moveToFirst()) {
                do {
                    dbHelper.readEntry(cursor, cacheEntry);
                    sendNotificationBroadcast(context, cacheEntry.getContent(), packageName, "");
                    dbHelper.updateEntry(cacheEntry.getId(), 0, 0, 0, cacheEntry.getContent(), cacheEntry.getBroadcastTime(), cacheEntry.getCreateTime());
                } while (cursor.moveToNext());
            }
            dbHelper.closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed; Errors go to the throwable branch, which closes
            // the cursor and rethrows.
            Logger2.d(strings[7], new StringBuilder(strings[9]).append(e.getMessage()).toString());
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
    }

    public final synchronized boolean addNotification(Context context, JPushLocalNotification notification) {
        Logger2.v(strings[7], strings[13]);

        long curTime = System.currentTimeMillis();
        // The delay is measured from now; a broadcast time that has already passed gives a
        // negative delay, which scheduleTask posts at once.
        long delay = notification.getBroadcastTime() - curTime;
        // A stopped service only produces a log line; the notification is still stored and
        // scheduled.
        if (ServiceInterface.isStopped(context)) {
            Logger2.v();
        }
        if (dbHelper == null) {
            dbHelper = new CacheDbHelper(context);
        }
        Cursor cursor = null;
        try {
            dbHelper.openDatabase(true);
            cursor = dbHelper.queryById(notification.getNotificationId(), 0);
            dbHelper.readEntry(cursor, cacheEntry);
            // The id read back is compared with the requested one to choose between insert and
            // update; either way the row gets its content from toJSON, the numeric arguments 1, 0,
            // 0 and the current time as its creation time.
            if (cacheEntry.getId() != notification.getNotificationId()) {
                dbHelper.insertEntry(notification.getNotificationId(), 1, 0, 0, notification.toJSON(), notification.getBroadcastTime(),
                        curTime);
            } else {
                dbHelper.updateEntry(notification.getNotificationId(), 1, 0, 0, notification.toJSON(), notification.getBroadcastTime(), curTime);
            }
            dbHelper.closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        // Only notifications due in under 300000 ms get a task now: one due in 2 minutes is posted
        // with a 120000 ms delay, while one due in 10 minutes waits for a later scheduleAll. The
        // method returns true even when the database step threw.
        if (delay < 300000) {
            scheduleTask(notification.getNotificationId(), delay);
        }
        return true;
    }

    public final synchronized void scheduleAll(Context context) {
        Logger2.v();
        try {
            if (dbHelper == null) {
                dbHelper = new CacheDbHelper(context);
            }
            Cursor cursor = null;
            try {
                dbHelper.openDatabase(false);
                long curTime = System.currentTimeMillis();
                // Selects rows due within 300000 ms of now, the same window addNotification uses,
                // and posts each one with its remaining time as the delay.
                cursor = dbHelper.queryUpcoming(curTime, 300000L);
                if (cursor.moveToFirst()) {
                    do {
                        dbHelper.readEntry(cursor, cacheEntry);
                        scheduleTask(cacheEntry.getId(), cacheEntry.getBroadcastTime() - curTime);
                    } while (cursor.moveToNext());
                }
                dbHelper.closeDatabase();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                throw t;
            }

        } catch (Exception e) {
            // The outer catch only sees exceptions from creating the helper, because the inner one
            // already catches every other Exception.
            new StringBuilder(strings[12]).append(e);
            Logger2.v();
            e.printStackTrace();
        }
    }

    private LocalNotificationManager(Context context) {
        Logger2.v();
        // Tasks are posted to the main looper, so CacheUpdateTask runs on the main thread whatever
        // thread schedules it.
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        // packageName comes from the context of the first getInstance call and is the value that
        // CacheUpdateTask and sendCachedNotifications pass on.
        packageName = this.context.getPackageName();
    }

    final void sendNotificationBroadcast(Context context, String broadcastMessage, String packageName, String actions) {
        Logger2.v();
        // The intent carries the message, package name and actions as extras plus an integer extra
        // of 1, and it is narrowed to the package by category.
        Intent intent = new Intent(strings[2]);
        intent.putExtra(strings[4], actions);
        intent.putExtra(strings[3], packageName);
        intent.putExtra(strings[1], broadcastMessage);
        intent.putExtra(strings[5], 1);
        intent.addCategory(packageName);
        // The ordered broadcast requires a permission built from the package name plus a fixed
        // suffix, so only receivers holding that permission get it.
        context.sendOrderedBroadcast(intent, new StringBuilder().append(packageName).append(strings[6]).toString());
        Logger2.v();
    }

    public final void loadAsync(Context context) {
        Logger2.v();
        // The single-thread executor runs loader tasks one at a time, in the order submitted, off
        // the caller's thread.
        executor.execute(new CacheLoader(this, context));
    }

    public final synchronized boolean refreshCache(Context context, long id) {
        Logger2.v(strings[7], strings[10]);

        if (dbHelper == null) {
            dbHelper = new CacheDbHelper(context);
        }
        Cursor cursor = null;
        try {
            dbHelper.openDatabase(true);
            cursor = dbHelper.queryById(id, 0);
            dbHelper.readEntry(cursor, cacheEntry);
            // A row with a positive remaining count is rewritten with the numeric arguments 0, 1,
            // 0, the same values CacheUpdateTask writes for state 1; rows at 0 or below are left
            // alone, and true is returned in every case.
            if (cacheEntry.getRemaining() > 0) {
                new StringBuilder(strings[11]).append(cacheEntry.getRemaining());
                Logger2.v();
                dbHelper.updateEntry(id, 0, 1, 0, cacheEntry.getContent(), cacheEntry.getBroadcastTime(), cacheEntry.getCreateTime());
            }
            dbHelper.closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        return true;
    }

    private synchronized void scheduleTask(long id, long delay) {
        Logger2.v();
        // Negative ids are rejected with an error log and nothing is posted.
        if (id < 0) {
            Logger2.e();
            return;
        }
        if (handler != null) {
            CacheUpdateTask updateTask = new CacheUpdateTask(this, id);
            // Zero or negative delays are posted to run as soon as the main looper is free.
            if (delay <= 0) {
                Logger2.v();
                handler.post(updateTask);
            } else {
                new StringBuilder(strings[0]).append(delay);
                Logger2.v();
                handler.postDelayed(updateTask, delay);
            }
        }
    }

    public final synchronized void checkCache(Context context) {
        Logger2.v(strings[7], strings[8]);
        if (dbHelper == null) {
            dbHelper = new CacheDbHelper(context);
        }
        // Unlike the other database methods, this one has no try block, so an exception from
        // openDatabase or purge reaches the caller.
        dbHelper.openDatabase(true);
        if (dbHelper.purge()) {
            Logger2.v();
        }
        dbHelper.closeDatabase();
    }

    private static LocalNotificationManager instance;
    private static Object lock;
    Context context;
    private Handler handler;
    String packageName = "";
    
    /**
     * One scratch entry reused by every read and refilled by readEntry before each use.
     */
    static CacheEntry cacheEntry;
    static CacheDbHelper dbHelper;
    private static ExecutorService executor;
    
    private static final String[] strings;
    
    // decodes the obfuscated string table and sets up the shared state
    static {
        // Fourteen slots: the first pass, at index -1, stores one string, and cases 0 through 12
        // store thirteen more.
        String [] strs = new String[14]; int sid = 0;
        String key = "";
        int index = -1;
        outer:
        while (true) {
            char[] chars = key.toCharArray();
            int count = chars.length;
            int i;
            boolean flag;
            if (count <= 1) {
                flag = true;
                i = 0;
            } else {
                flag = false;
                i = 0;
            }
            while (true) {
            	if (flag) {
                    chars[i] ^= 0xff & (((i % 5) != 0) ? (((i % 5) != 1) ? (((i % 5) != 2) ? (((i % 5) != 3) ? 86 : 116) : 115) : 102) : 99);
                    i++;
                    flag = false;
                    continue;
                }
                if (count <= i) {
                    key = new String(chars).intern();
                    switch (index) {
                        case 0:
                        	strs[sid++] = key;
                            key = "";
                            index = 1;
                            continue outer;
                        case 1:
                        	strs[sid++] = key;
                            key = "";
                            index = 2;
                            continue outer;
                        case 2:
                        	strs[sid++] = key;
                            key = "";
                            index = 3;
                            continue outer;
                        case 3:
                        	strs[sid++] = key;
                            key = "";
                            index = 4;
                            continue outer;
                        case 4:
                        	strs[sid++] = key;
                            key = "";
                            index = 5;
                            continue outer;
                        case 5:
                        	strs[sid++] = key;
                            key = "";
                            index = 6;
                            continue outer;
                        case 6:
                        	strs[sid++] = key;
                            key = "";
                            index = 7;
                            continue outer;
                        case 7:
                        	strs[sid++] = key;
                            key = "";
                            index = 8;
                            continue outer;
                        case 8:
                        	strs[sid++] = key;
                            key = "";
                            index = 9;
                            continue outer;
                        case 9:
                        	strs[sid++] = key;
                            key = "";
                            index = 10;
                            continue outer;
                        case 10:
                        	strs[sid++] = key;
                            key = "";
                            index = 11;
                            continue outer;
                        case 11:
                        	strs[sid++] = key;
                            key = "";
                            index = 12;
                            continue outer;
                        case 12:
                        	strs[sid++] = key;
                            // executor, cacheEntry and lock are created only after the last string
                            // is stored, so getInstance and every database method depend on this
                            // block finishing.
                            strings = strs;
                            executor = Executors.newSingleThreadExecutor();
                            cacheEntry = new CacheEntry();
                            lock = new Object();
                            break outer;
                        default:
                        	strs[sid++] = key;
                            key = "";
                            index = 0;
                            continue outer;
                    }
                }
                flag = true;
            }
        }
    }
}
