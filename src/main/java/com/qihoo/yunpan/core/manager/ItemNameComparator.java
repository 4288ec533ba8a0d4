/*
 * Orders LinkNode objects for sorting, first by share URL and then by share code, both ignoring
 * case.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.LinkNode;

import java.util.Comparator;

class ItemNameComparator implements Comparator {

        final NodeManager manager;

        /**
         * @param nodeManager
         *            the outer class
         */
        ItemNameComparator(NodeManager nodeManager) {
            this.manager = nodeManager;
        }

        @Override
        public int compare(Object object1, Object object2) {
            return compareItems((LinkNode) object1, (LinkNode) object2);
        }

        /**
         * A null URL or code throws. For example, URLs "A" and "a" tie, so codes "x" and "Y"
         * decide, giving a negative result.
         */
        public int compareItems(LinkNode item1, LinkNode item2) {
            int comp = item1.shareUrl.compareToIgnoreCase(item2.shareUrl);
            if (comp == 0) {
                comp = item1.shareCode.compareToIgnoreCase(item2.shareCode);
            }
            return comp;
        }
    }
