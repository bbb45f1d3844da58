/*
 * Finds a generated resource id by reflection on packageName.R$className, e.g. ("com.app",
 * "drawable", "icon") reads R.drawable.icon.
 */
package com.ll.utils;

/**
 * 按名字取资源id：读取 packageName.R 中 className 类的 name 字段
 */
public class MResource {

    public static int getIdByName(String packageName, String className, String name) {
        try {
            Class<?> r = Class.forName(packageName + ".R$" + className);
            return r.getField(name).getInt(null);
        } catch (Exception e) {
            L.e("no resource " + className + "/" + name + " in " + packageName);
            // A missing class or field is logged, and 0 is returned.
            return 0;
        }
    }
}
