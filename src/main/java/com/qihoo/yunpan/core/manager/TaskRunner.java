/*
 * Declares four abstract group lookups for a concrete manager to supply, plus four concrete
 * methods that each forward their argument unchanged to one of them. Callers get the same result
 * under either name, and subclasses implement only the abstract four.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.util.BackgroundActionManager;

/**
 * The group manager under the name and method names the group screens use.
 */
public abstract class TaskRunner extends BackgroundActionManager {

    public abstract String errorToMessage(Object error);

    public abstract String getPathByGid(String gid);

    public abstract boolean isGroupJoined(String gid);

    public abstract GroupInfo2 findGroupById(String gid);

    public String getErrorMessage(Object error) {
        return errorToMessage(error);
    }

    public String getCheckDir(String gid) {
        return getPathByGid(gid);
    }

    public boolean isJoined(String gid) {
        return isGroupJoined(gid);
    }

    public GroupInfo2 getGroup(String gid) {
        return findGroupById(gid);
    }
}
