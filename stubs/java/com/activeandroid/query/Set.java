// Stand-in for ActiveAndroid's Set (not served): the SET and WHERE parts of an Update, run by execute().
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {
    private final Class<? extends Model> type;
    private final String set;
    private final List<Object> setArgs;
    private String where;
    private List<Object> whereArgs = new ArrayList<>();

    Set(Class<? extends Model> type, String set, Object... args) {
        this.type = type;
        this.set = set;
        this.setArgs = Arrays.asList(args);
    }

    public Set where(String where, Object... args) {
        this.where = where;
        this.whereArgs = Arrays.asList(args);
        return this;
    }

    public void execute() {
        List<Object> args = new ArrayList<>(setArgs);
        args.addAll(whereArgs);
        ActiveAndroid.getDatabase().execSQL("UPDATE " + TableInfo.of(type).getTableName() + " SET " + set
                + (where == null ? "" : " WHERE " + where), From.sqlArgs(args));
    }
}
