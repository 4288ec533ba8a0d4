package com.qihoo.yunpan.phone.helper.adapter;

import java.util.Comparator;

/**
 * Orders ids descending, largest first.
 */
 final class WebIdComparator implements Comparator {

        WebIdComparator() {
        }

        public int compare(Object obj, Object obj1) {
            return compareIds((Long) obj, (Long) obj1);
        }

        /**
         * Example: comparing 5 with 9 returns 1, so 9 sorts ahead of 5; equal ids return 0.
         */
        public int compareIds(Long long1, Long long2) {
            return long2 > long1 ? 1 : long2 >= long1 ? 0 : -1;
        }
    }
