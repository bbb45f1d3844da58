/*
 * Maps column names to the values of one row read by DbUtil.findDbModelBySQL; getInt reads a
 * numeric column and gives 0 when it is absent.
 */
package com.ll.utils.datastorage.db.sqlite;

import java.util.HashMap;

/**
 * 一行查询结果：列名 -> 值
 */
public class DbModel {

    private final HashMap<String, Object> dataMap = new HashMap<>();

    public Object get(String column) {
        return dataMap.get(column);
    }

    public int getInt(String column) {
        Object value = dataMap.get(column);
        // Casts to Number, so the column must hold a number, e.g. a Long 5 gives 5; a String value
        // would throw ClassCastException.
        return value == null ? 0 : ((Number) value).intValue();
    }

    public void set(String column, Object value) {
        dataMap.put(column, value);
    }

    public HashMap<String, Object> getDataMap() {
        return dataMap;
    }
}
