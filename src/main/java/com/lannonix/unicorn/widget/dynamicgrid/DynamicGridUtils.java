package com.lannonix.unicorn.widget.dynamicgrid;

import java.util.List;

/**
 * List work of the dynamic grid.
 */
public class DynamicGridUtils {

    /**
     * Moves the item at indexFrom to indexTo; the items between shift by one.
     */
    public static <T> void reorder(List<T> list, int indexFrom, int indexTo) {
        T item = list.remove(indexFrom);
        list.add(indexTo, item);
    }
}
