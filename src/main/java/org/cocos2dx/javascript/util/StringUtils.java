/*
 * Null-safe string checks used for input validation and saved values.
 */
package org.cocos2dx.javascript.util;

public class StringUtils {
    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String str) {
        // matches requires the whole string to fit, so 13800000001 passes while 2380000000 fails
        // on its first digit and its length.
        return str != null && str.matches("1\\d{10}");
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Unlike isEmpty, text made only of spaces counts as blank because of trim.
        return str == null || str.trim().length() == 0;
    }
}
