// Stand-in for ActiveAndroid (not served): opens the app's SQLite database and creates a table for every
// model class of the configuration (columns from its @Column fields, plus the "Id" primary key).
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        // the database of the configuration's app (a new app, e.g. each Robolectric test, gets its own)
        database = configuration.context.openOrCreateDatabase(configuration.databaseName, Context.MODE_PRIVATE, null);
        for (Class<? extends Model> modelClass : configuration.modelClasses) {
            database.execSQL(TableInfo.of(modelClass).createSql());
        }
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
