// Stand-in for ActiveAndroid's TableInfo (not served): a model class's table name and @Column fields,
// with the SQL/ContentValues/Cursor conversions the stand-in Model and queries use.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        // A model class without @Table fails here, while ActiveAndroid uses the class's simple
        // name as the table name.
        tableName = type.getAnnotation(Table.class).name();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    columns.put(column.name().isEmpty() ? field.getName() : column.name(), field);
                }
            }
        }
    }

    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            // Each column gets only its name and type, while ActiveAndroid's table SQL also adds
            // @Column constraints such as NOT NULL and UNIQUE, and a REFERENCES clause for Model
            // fields.
            sql.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
        }
        return sql.append(")").toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class) {
            return "INTEGER";
        }
        return t == byte[].class ? "BLOB" : "TEXT";
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Object v = toSqlValue(e.getValue().get(model));
                String k = e.getKey();
                if (v == null) {
                    values.putNull(k);
                } else if (v instanceof Long) {
                    values.put(k, (Long) v);
                } else if (v instanceof Double) {
                    values.put(k, (Double) v);
                } else if (v instanceof byte[]) {
                    values.put(k, (byte[]) v);
                } else {
                    values.put(k, (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** A Java value as SQLite stores it: Long, Double, String, byte[] or null. */
    public static Object toSqlValue(Object v) {
        if (v == null || v instanceof byte[] || v instanceof String) {
            return v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        }
        if (v instanceof Model) {
            return ((Model) v).getId();
        }
        // Types with no case above, such as java.util.Date, are stored as their toString text,
        // while ActiveAndroid converts them with its TypeSerializers.
        return String.valueOf(v);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Model> T load(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Every row gets a new instance here, while ActiveAndroid first checks its entity
            // cache and reuses an object already loaded for that Id.
            Model model = constructor.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndex("Id")));
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                int i = cursor.getColumnIndex(e.getKey());
                Field f = e.getValue();
                Class<?> t = f.getType();
                if (i < 0 || (cursor.isNull(i) && !t.isPrimitive())) {
                    continue;
                }
                Object v;
                if (t == int.class || t == Integer.class) {
                    v = cursor.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    v = cursor.getLong(i);
                } else if (t == short.class || t == Short.class) {
                    v = cursor.getShort(i);
                } else if (t == byte.class || t == Byte.class) {
                    v = (byte) cursor.getInt(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = cursor.getInt(i) != 0;
                } else if (t == float.class || t == Float.class) {
                    v = cursor.getFloat(i);
                } else if (t == double.class || t == Double.class) {
                    v = cursor.getDouble(i);
                } else if (t == byte[].class) {
                    v = cursor.getBlob(i);
                } else if (t.isEnum()) {
                    v = Enum.valueOf((Class<Enum>) t, cursor.getString(i));
                } else {
                    v = cursor.getString(i);
                }
                f.set(model, v);
            }
            return (T) model;
        } catch (Exception e) {
            throw new RuntimeException("cannot load " + type.getName(), e);
        }
    }
}
