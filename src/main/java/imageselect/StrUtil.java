package imageselect;

/**
 * 字符串判断
 */
final class StrUtil {

    private StrUtil() {
    }

    static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
