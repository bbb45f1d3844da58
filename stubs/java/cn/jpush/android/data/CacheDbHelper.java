// Stand-in for the JPush SDK's CacheDbHelper (not served; the decompiled LocalNotificationManager and
// CacheUpdateTask use it): the local notification cache, a small SQLite table.
package cn.jpush.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "t_localnotification";
    private static final String[] COLUMNS = {"ln_id", "ln_count", "ln_state", "ln_type", "ln_content",
            "ln_broadcast_time", "ln_create_time"};
    private SQLiteDatabase db;

    public CacheDbHelper(Context context) {
        super(context, "jpush_local_notification.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (ln_id INTEGER PRIMARY KEY, ln_count INTEGER, ln_state INTEGER,"
                + " ln_type INTEGER, ln_content TEXT, ln_broadcast_time INTEGER, ln_create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase(boolean writable) {
        db = writable ? getWritableDatabase() : getReadableDatabase();
    }

    public void closeDatabase() {
        close();
        db = null;
    }

    public Cursor queryById(long id, int type) {
        return db.query(TABLE, COLUMNS, "ln_id=? AND ln_type=?", new String[]{String.valueOf(id), String.valueOf(type)},
                null, null, null);
    }

    /** The notifications still to be shown this many times whose time has come. */
    public Cursor queryPending(int count, long now) {
        return db.query(TABLE, COLUMNS, "ln_count=? AND ln_broadcast_time<?",
                new String[]{String.valueOf(count), String.valueOf(now)}, null, null, null);
    }

    /** The notifications still to be shown whose time comes within the next interval. */
    public Cursor queryUpcoming(long now, long interval) {
        return db.query(TABLE, COLUMNS, "ln_count>0 AND ln_broadcast_time>=? AND ln_broadcast_time<?",
                new String[]{String.valueOf(now), String.valueOf(now + interval)}, null, null, null);
    }

    /** Reads the cursor's row (its first if not yet moved) into the entry; an empty cursor clears the entry. */
    public void readEntry(Cursor cursor, CacheEntry entry) {
        if (cursor == null || cursor.getCount() == 0 || (cursor.isBeforeFirst() && !cursor.moveToFirst())) {
            entry.id = 0;
            entry.remaining = 0;
            entry.state = 0;
            entry.type = 0;
            entry.content = null;
            entry.broadcastTime = 0;
            entry.createTime = 0;
            return;
        }
        entry.id = cursor.getLong(0);
        entry.remaining = cursor.getInt(1);
        entry.state = cursor.getInt(2);
        entry.type = cursor.getInt(3);
        entry.content = cursor.getString(4);
        entry.broadcastTime = cursor.getLong(5);
        entry.createTime = cursor.getLong(6);
    }

    public long insertEntry(long id, int count, int state, int type, String content, long broadcastTime, long createTime) {
        return db.insert(TABLE, null, values(id, count, state, type, content, broadcastTime, createTime));
    }

    public int updateEntry(long id, int count, int state, int type, String content, long broadcastTime, long createTime) {
        return db.update(TABLE, values(id, count, state, type, content, broadcastTime, createTime), "ln_id=?",
                new String[]{String.valueOf(id)});
    }

    /** Deletes the notifications that are shown and done with; whether any were. */
    public boolean purge() {
        return db.delete(TABLE, "ln_count=0 AND ln_state=0 AND ln_broadcast_time<?",
                new String[]{String.valueOf(System.currentTimeMillis())}) > 0;
    }

    private static ContentValues values(long id, int count, int state, int type, String content, long broadcastTime,
                                        long createTime) {
        ContentValues values = new ContentValues();
        values.put("ln_id", id);
        values.put("ln_count", count);
        values.put("ln_state", state);
        values.put("ln_type", type);
        values.put("ln_content", content);
        values.put("ln_broadcast_time", broadcastTime);
        values.put("ln_create_time", createTime);
        return values;
    }
}
