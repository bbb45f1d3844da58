// Stand-in for ActiveAndroid's Model (not served): a row of the subclass's @Table, saved and deleted by its Id.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId == null) {
            mId = db.insert(info.getTableName(), null, info.toValues(this));
        } else {
            db.update(info.getTableName(), info.toValues(this), "Id=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(TableInfo.of(getClass()).getTableName(), "Id=?", new String[]{String.valueOf(mId)});
        mId = null;
    }
}
