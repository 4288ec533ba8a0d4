package com.qihoo.yunpan.album.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Common base of the entries shown in friend and album lists: cloud friends (CloudItem) and phone
 * contacts (ContactItem). The sort key and initial letter are filled in when a list is sorted.
 */
public abstract class AlbumBase implements Serializable, TimelineFriend {
    /**
     * Fixed so that stored or passed instances still read after fields are added.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String albumId;
    public String ownerId;
    public String shareKey;
    /** Name the user gave this entry. */
    public String remarkName;
    /** Name of the matching phone contact, if any. */
    public String contactName;
    public String sortKey;
    public String initial;
    /** Typed in by the user rather than read from the cloud or the phone book. */
    public boolean temporary;
    public boolean checked;

    /**
     * Identifies the person across lists; session maps and avatars use it.
     */
    public abstract String getKey();

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        // A null or empty remark falls back to the title.
        return !TextUtils.isEmpty(remarkName) ? remarkName : title;
    }

    public String getSecondaryName() {
        return null;
    }

    /**
     * Sorting uses the shown name, so a remark changes the sort place.
     */
    public String getSortName() {
        return getDisplayName();
    }

    public String getName() {
        return getDisplayName();
    }

    /**
     * Writes the title, which stays hidden while a remark is set.
     */
    public void setName(String name) {
        title = name;
    }

    public void setRemark(String remark) {
        remarkName = remark;
    }

    public String getQid() {
        return getKey();
    }

    /**
     * Null in the base class; subclasses give the secondary name.
     */
    public String getMobile() {
        return getSecondaryName();
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getShareKey() {
        return shareKey;
    }
}
