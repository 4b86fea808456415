/*
 * Provides one null-or-empty test over strings, maps, lists and object arrays.
 */
package com.calnevo.han.util;

import java.util.List;
import java.util.Map;

public class ObjectUtils {

    private ObjectUtils() {
        throw new IllegalStateException("ObjectUtils class");
    }

    /**
     * Anything else returns false, including a Set or a primitive array: new int[0] is not an
     * Object[].
     */
    public static boolean isEmpty(Object s) {
        if (s == null) {
            return true;
        }
        if ((s instanceof String) && (((String) s).trim().length() == 0)) {
            return true;
        }
        if (s instanceof Map) {
            return ((Map<?, ?>) s).isEmpty();
        }
        if (s instanceof List) {
            return ((List<?>) s).isEmpty();
        }
        if (s instanceof Object[]) {
            return ((Object[]) s).length == 0;
        }
        return false;
    }
}
