/*
 * Stores plain objects in one SQLite database by reflection. Columns come from each class's
 * non-static, non-transient fields of String, integer, short, boolean or floating types, including
 * inherited ones. Methods given a class first pass it through checkTable, which creates the table
 * once per DbUtil. save writes columns by name with replace-on-conflict, saveAll wraps many saves
 * in one transaction, and readers rebuild entities or return a loose DbModel row. Tables are
 * created only if missing, so an existing table keeps its old columns.
 */
package com.ll.utils.datastorage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ll.utils.annotation.sqlite.Id;
import com.ll.utils.annotation.sqlite.Table;
import com.ll.utils.datastorage.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 实体类的 SQLite 存取：表名取 @Table（没有时用类名），每个非静态字段一列，
 * 主键是 @Id 字段（没有时是 id 字段）；保存时主键相同的行被替换
 */
public class DbUtil {

    /**
     * Opened once by create and shared by every method.
     */
    private final SQLiteDatabase db;
    /**
     * Table names already ensured by this instance, so CREATE TABLE runs at most once per name.
     */
    private final Set<String> checkedTables = new HashSet<>();

    private DbUtil(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtil create(Context context, String dbName) {
        return new DbUtil(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    // ---------------------------------------------------------------------------------------------
    // 写

    public void save(Object entity) {
        // The table must exist before the insert, or the first save of a class would fail.
        String table = checkTable(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            try {
                // Fields were made accessible in columns, so private fields can be read.
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    // Booleans become 1 or 0, matching the INTEGER column and the != 0 test in
                    // toEntity.
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    // Numbers go in as text; SQLite's INTEGER and REAL column affinity stores them
                    // as numbers again, e.g. "42" is stored as 42.
                    values.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Replace removes any row with the same primary key before inserting, so save both inserts
        // and updates; a table without a key only ever gains rows.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveAll(List<?> entities) {
        // One transaction makes the batch all-or-nothing.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            // Reached only if every save finished; an exception skips it, so endTransaction rolls
            // back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        // where is raw SQL with no arguments; a null where deletes every row of the table.
        db.delete(checkTable(clazz), where, null);
    }

    // ---------------------------------------------------------------------------------------------
    // 读

    /**
     * where 条件下按 orderBy 列排序（orderType 为 ASC/DESC），从 offset 起取 count 条
     */
    public <T> List<T> findAllByKeyWhereN(Class<T> clazz, String where, String orderBy, String orderType,
                                          int offset, int count) {
        String table = checkTable(clazz);
        // where, orderBy and orderType are pasted into the SQL, e.g. offset 20 and count 10 return
        // rows 21 to 30 of the sorted result.
        String sql = "SELECT * FROM " + table + " WHERE " + where + " ORDER BY " + orderBy + " " + orderType
                + " LIMIT " + count + " OFFSET " + offset;
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                list.add(toEntity(clazz, cursor));
            }
        } finally {
            // Closed in finally so an exception in toEntity does not leak the cursor.
            cursor.close();
        }
        return list;
    }

    public Integer getTableCountWhere(Class<?> clazz, String where) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + checkTable(clazz) + " WHERE " + where, null);
        try {
            // COUNT(*) always yields one row; the 0 only covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * sql 查询的第一行，没有结果时为 null
     */
    public DbModel findDbModelBySQL(String sql) {
        // Runs any SQL without checkTable, so the queried table must already exist.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DbModel model = new DbModel();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Values keep their stored type: integers as Long, reals as Double, text via
                // getString; NULL columns are left out, so DbModel.get returns null for them.
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        model.set(cursor.getColumnName(i), cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        model.set(cursor.getColumnName(i), cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        break;
                    default:
                        model.set(cursor.getColumnName(i), cursor.getString(i));
                        break;
                }
            }
            return model;
        } finally {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------------------------------------

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // Without @Table, dots in the class name become underscores, e.g. com.ll.data.UploadFile
        // gives com_ll_data_UploadFile.
        return table != null ? table.name() : clazz.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks up the superclasses, so inherited fields become columns too, after the subclass's
        // own fields.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Fields of other types, e.g. a List, are skipped because sqlType returns null for
                // them.
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                        && sqlType(field.getType()) != null) {
                    // Lets save and toEntity read and write private fields.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Maps field types to SQLite column types; byte, char and object types get no column.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == short.class || type == Short.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        Field idField = null;
        for (Field field : columns(clazz)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
            if ("id".equals(field.getName())) {
                idField = field;
            }
        }
        return idField;
    }

    /**
     * Synchronized because checkedTables is a plain HashSet shared by every caller of this DbUtil.
     */
    private synchronized String checkTable(Class<?> clazz) {
        String table = tableName(clazz);
        // add returns false for a name already seen, which skips the CREATE statement.
        if (checkedTables.add(table)) {
            Field key = primaryKey(clazz);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            String sep = "";
            for (Field field : columns(clazz)) {
                // For ReceiveData this yields columns such as msgId TEXT PRIMARY KEY and time
                // INTEGER.
                sql.append(sep).append(field.getName()).append(' ').append(sqlType(field.getType()));
                if (field.equals(key)) {
                    sql.append(" PRIMARY KEY");
                }
                sep = ", ";
            }
            db.execSQL(sql.append(')').toString());
        }
        return table;
    }

    private static <T> T toEntity(Class<T> clazz, Cursor cursor) {
        try {
            // Needs an accessible no-argument constructor; a failure here or below is wrapped in
            // IllegalStateException.
            T entity = clazz.newInstance();
            for (Field field : columns(clazz)) {
                int i = cursor.getColumnIndex(field.getName());
                // Missing or NULL columns leave the field at its constructor value.
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(entity, cursor.getString(i));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(i));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(i));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(i));
                } else if (type == boolean.class || type == Boolean.class) {
                    // Any nonzero stored integer reads as true.
                    field.set(entity, cursor.getInt(i) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(i));
                } else {
                    // Only double and Double reach here, since columns admits no other types.
                    field.set(entity, cursor.getDouble(i));
                }
            }
            return entity;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + clazz.getName(), e);
        }
    }
}
