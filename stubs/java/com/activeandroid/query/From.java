// Stand-in for ActiveAndroid's From (not served): the FROM part of a Select or Delete, with WHERE (clauses are
// joined with AND), ORDER BY and LIMIT; runs on the database opened by ActiveAndroid.initialize.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only WHERE, ORDER BY and LIMIT are offered, while ActiveAndroid's From also has joins, GROUP BY,
 * HAVING and OFFSET.
 */
public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where.append(where.length() == 0 ? "" : " AND ").append('(').append(clause).append(')');
        this.args.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    /** Select: the matching rows (empty list when none). Delete: deletes them and returns null. */
    public <T extends Model> List<T> execute() {
        String table = TableInfo.of(type).getTableName();
        String whereSql = where.length() == 0 ? "" : " WHERE " + where;
        if (delete) {
            ActiveAndroid.getDatabase().execSQL("DELETE FROM " + table + whereSql, sqlArgs(args));
            return null;
        }
        String sql = "SELECT * FROM " + table + whereSql
                + (orderBy == null ? "" : " ORDER BY " + orderBy)
                + (limit == null ? "" : " LIMIT " + limit);
        Object[] values = sqlArgs(args);
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = values[i] == null ? null : String.valueOf(values[i]);
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, strings);
        try {
            while (cursor.moveToNext()) {
                list.add(TableInfo.of(type).<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Select: the first matching row or null. */
    public <T extends Model> T executeSingle() {
        if (!delete) {
            limit(1);
        }
        List<T> list = execute();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    static Object[] sqlArgs(List<Object> args) {
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = TableInfo.toSqlValue(args.get(i));
        }
        return values;
    }
}
