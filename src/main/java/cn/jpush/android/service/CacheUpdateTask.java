/*
 * Runnable that LocalNotificationManager posts on its main-looper handler to act on one stored
 * local notification when its time comes. It opens the shared static CacheDbHelper and reads the
 * row for notificationId into the shared static cacheEntry. It then rewrites that row or
 * broadcasts it, depending on the entry's state and remaining count.
 */
package cn.jpush.android.service;

import android.database.Cursor;

import cn.jpush.android.data.CacheDbHelper;
import cn.jpush.android.util.Logger2;

final class CacheUpdateTask implements Runnable {
    @Override
    public final void run() {
        // Creates the shared helper lazily, as the manager's methods do; if both the helper and
        // the owner's context are null, openDatabase throws and the exception branch below
        // swallows it.
        if (LocalNotificationManager.dbHelper == null && owner.context != null)
            LocalNotificationManager.dbHelper = new CacheDbHelper(owner.context);
        Cursor cursor = null;
        try {
	        LocalNotificationManager.dbHelper.openDatabase(true);
	        cursor = LocalNotificationManager.dbHelper.queryById(notificationId, 0);
	        LocalNotificationManager.dbHelper.readEntry(cursor, LocalNotificationManager.cacheEntry);
	        // A state of 1 takes priority over the count: the row is rewritten with the numeric
	        // arguments 0, 1, 0 and nothing is broadcast.
	        if (1 == LocalNotificationManager.cacheEntry.getState()) {
	            Logger2.v();
	            LocalNotificationManager.dbHelper.updateEntry(LocalNotificationManager.cacheEntry.getId(), 0, 1, 0, LocalNotificationManager.cacheEntry.getContent(),  LocalNotificationManager.cacheEntry.getBroadcastTime(), LocalNotificationManager.cacheEntry.getCreateTime());
	            
	        } else if (LocalNotificationManager.cacheEntry.getRemaining() > 1) {
	            Logger2.v();
	            // Counts above one are decremented without broadcasting, so a remaining count of 3
	            // is written back as 2.
	            LocalNotificationManager.dbHelper.updateEntry(LocalNotificationManager.cacheEntry.getId(), LocalNotificationManager.cacheEntry.getRemaining()-1, 0, 0, LocalNotificationManager.cacheEntry.getContent(),  LocalNotificationManager.cacheEntry.getBroadcastTime(), LocalNotificationManager.cacheEntry.getCreateTime());
	            
	        } else if (LocalNotificationManager.cacheEntry.getRemaining() == 1) {
	            Logger2.v();
	            long curTime = System.currentTimeMillis();
	            // With exactly one left, the broadcast goes out only once its time has passed, and
	            // the row is then rewritten with all three numeric arguments set to 0; a future
	            // time leaves the row unchanged. Counts of 0 or below reach the last branch and
	            // change nothing.
	            if (LocalNotificationManager.cacheEntry.getBroadcastTime() <= curTime) {
	
	                owner.sendNotificationBroadcast(owner.context, LocalNotificationManager.cacheEntry.getContent(), owner.packageName, "");
	                LocalNotificationManager.dbHelper.updateEntry(LocalNotificationManager.cacheEntry.getId(), 0, 0, 0, LocalNotificationManager.cacheEntry.getContent(),  LocalNotificationManager.cacheEntry.getBroadcastTime(), LocalNotificationManager.cacheEntry.getCreateTime());
	            } else {
	                    Logger2.v();
	            }
	        } else {
	        	Logger2.v();
	        }
	        LocalNotificationManager.dbHelper.closeDatabase();
	        if (cursor != null) {
		    	cursor.close();
		    }
        } catch (Exception e) {
        	if (cursor != null) {
            	cursor.close();
        	}
        } catch (Throwable t) {
        	// Errors are not swallowed: the cursor is closed and the throwable is rethrown.
        	if (cursor != null) {
            	cursor.close();
        	}
        	throw t;
        }
    }
    
    CacheUpdateTask(LocalNotificationManager manager, long notificationId) {
        owner = manager;
        this.notificationId = notificationId;
    }
    
    final LocalNotificationManager owner;
    final long notificationId;
}
