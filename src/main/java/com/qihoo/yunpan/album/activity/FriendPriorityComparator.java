/*
 * Orders ContactItem objects so that those with isSelected set sort before the rest, and all other
 * pairs compare equal. Collections.sort is stable, so [A unselected, B selected, C selected]
 * becomes [B, C, A].
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.ContactItem;

import java.util.Comparator;

// entries with isSelected set come first
class FriendPriorityComparator implements Comparator {
    public FriendPriorityComparator() {
        super();
    }

    public int compare(final ContactItem first, final ContactItem second) {
        return first.isSelected && !second.isSelected ? -1 : !first.isSelected && second.isSelected ? 1 : 0;
    }

    /**
     * The Comparator is raw, so this Object overload is the one sort calls; it casts both
     * arguments, and every element must be a ContactItem.
     */
    @Override
    public int compare(Object first, Object second) {
        return this.compare(((ContactItem)first), ((ContactItem)second));
    }
}
