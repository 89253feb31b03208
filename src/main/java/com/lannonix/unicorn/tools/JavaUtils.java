package com.lannonix.unicorn.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JavaUtils {

    /**
     * A new list holding the collection's elements in iteration order; null gives an empty list.
     */
    public static <T> List<T> collectionToList(Collection<T> collection) {
        List<T> list = new ArrayList<T>();
        if (collection != null) {
            list.addAll(collection);
        }
        return list;
    }

    /**
     * The number in value, or defaultValue when value is null or not a number.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
