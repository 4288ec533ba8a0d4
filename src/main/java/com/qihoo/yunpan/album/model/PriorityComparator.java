/*
 * Orders FriendInfo records so those in request_me, request_other or friend state (priority 3)
 * come before all others (priority 0), and within equal priority puts the larger addTime first.
 */
package com.qihoo.yunpan.album.model;

import java.util.Comparator;

final class PriorityComparator implements Comparator {
    final AlbumCloudManager owner;

    @Override
    public int compare(Object o1, Object o2) {
        return compareByPriority((FriendInfo) o1, (FriendInfo) o2);
    }

    public PriorityComparator(AlbumCloudManager owner) {
        this.owner = owner;
    }

    private int priorityOf(FriendInfo friend) {
        if (friend.state == FriendState.request_me
                || friend.state == FriendState.request_other
                || friend.state == FriendState.friend) {
            return 3;
        } else {
            return 0;
        }
    }

    public int compareByPriority(FriendInfo f1, FriendInfo f2) {
        // f2 minus f1 gives descending order: compare(friend, other) is 0 - 3 = -3, so the friend
        // sorts first.
        int flag = priorityOf(f2) - priorityOf(f1);
        if (flag == 0) {
            // Newest addTime first.
            flag = f2.addTime > f1.addTime ? 1 : (f2.addTime < f1.addTime ? -1 : 0);
        }

        return flag;
    }
}
