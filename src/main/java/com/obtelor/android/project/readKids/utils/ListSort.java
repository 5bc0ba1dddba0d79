package com.obtelor.android.project.readKids.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list by the text that a named getter returns: order 0 newest (largest) first, otherwise
 * smallest first.
 */
public class ListSort<T> {
    public void sort(List<T> list, final String getter, final int order) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                int result = String.valueOf(value(a)).compareTo(String.valueOf(value(b)));
                return order == 0 ? -result : result;
            }

            private Object value(T item) {
                try {
                    return item.getClass().getMethod(getter).invoke(item);
                } catch (Exception e) {
                    throw new IllegalArgumentException(getter, e);
                }
            }
        });
    }
}
