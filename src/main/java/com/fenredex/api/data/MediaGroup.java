/*
 * Base of the media groups: subclasses supply size and getRange, and getItem is built on getRange.
 * Versions come from the same counter as the items, so each new value is larger than any handed
 * out before.
 */
package com.fenredex.api.data;

import java.util.ArrayList;

/**
 * A set of media items, possibly made of sub-groups. dataVersion changes whenever the content
 * does, so loaders can tell stale data.
 */
public abstract class MediaGroup {
    protected final MediaPath path;
    protected long dataVersion;

    protected MediaGroup(MediaPath path, long version) {
        this.path = path;
        dataVersion = version;
    }

    public static long nextVersion() {
        return MediaItemBase.nextVersion();
    }

    public static long nextVersionNumber() {
        return nextVersion();
    }

    public static long defaultOrder() {
        return nextVersion();
    }

    public String getPath() {
        return path.toPathString();
    }

    public long getVersion() {
        return dataVersion;
    }

    public abstract int size();

    public int getItemCount() {
        return size();
    }

    /** Items in the sub-groups, headers left out. */
    public int count() {
        return size();
    }

    public int groupCount() {
        return 0;
    }

    public MediaGroup getGroup(int index) {
        return null;
    }

    public abstract ArrayList<MediaItemBase> getRange(int start, int count);

    public MediaItemBase getItem(int index) {
        // Null when the index is past the end, provided the subclass's getRange returns an empty
        // list there.
        ArrayList<MediaItemBase> items = getRange(index, 1);
        return items.isEmpty() ? null : items.get(0);
    }

    public void removeAt(int index) {
        throw new UnsupportedOperationException();
    }

    public void reload() {
        // A fresh version makes the next loader refresh report the group as changed.
        dataVersion = nextVersion();
    }
}
