/*
 * Turns an entry into group data and decides whether two group values match.
 */
package com.qihoo.yunpan.core.database;

public interface Grouper<GroupData, Entry> {
    public boolean isEqual(GroupData groupData1, GroupData groupData2);

    public GroupData convert(Entry entry);
}
