/*
 * Package-private forwarder to the common StrUtil's empty-or-null check; it cannot be
 * instantiated.
 */
package imageselect;

/**
 * 字符串判断：交给 cn.com.garlevel.common.utils.StrUtil
 */
final class StrUtil {

    private StrUtil() {
    }

    static boolean isEmptyOrNull(String str) {
        return cn.com.garlevel.common.utils.StrUtil.isEmptyOrNull(str);
    }
}
