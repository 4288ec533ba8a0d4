/*
 * Reverses natural Long order: compare(9, 5) returns -1, so 9 comes first, and equal ids return 0,
 * which makes them one TreeMap key.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import java.util.Comparator;

/**
 * Orders ids descending, largest first.
 */
 final class WebIdComparator implements Comparator {

        WebIdComparator() {
        }

        public int compare(Object lhs, Object rhs) {
            return compareIds((Long) lhs, (Long) rhs);
        }

        public int compareIds(Long lhs, Long rhs) {
            return rhs > lhs ? 1 : rhs >= lhs ? 0 : -1;
        }
    }
