/*
 * Interns paths in a static map under its lock, so fromString gives the same object for equal
 * strings and paths can be compared by identity. Entries are never removed. Each path holds only a
 * weak reference to its item.
 */
package com.fenredex.api.data;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Slash-separated name of a media item or group. Paths are interned, so one string gives one
 * object, and a path remembers the item made for it.
 */
public class MediaPath extends com.fenredex.api.media.MediaPath {
    private static final HashMap<String, MediaPath> PATHS = new HashMap<String, MediaPath>();

    private final String path;
    private WeakReference<MediaItemBase> item;

    private MediaPath(String path) {
        this.path = path;
    }

    public static MediaPath fromString(String path) {
        synchronized (PATHS) {
            MediaPath p = PATHS.get(path);
            if (p == null) {
                p = new MediaPath(path);
                PATHS.put(path, p);
            }
            return p;
        }
    }

    public static MediaPath parse(String path) {
        return fromString(path);
    }

    public MediaPath getChild(String name) {
        // Adds a slash only when needed: "a/b" and "a/b/" with "3" both give "a/b/3".
        return fromString(path.endsWith("/") ? path + name : path + "/" + name);
    }

    public String toPathString() {
        return path;
    }

    public synchronized MediaItemBase getMediaItem() {
        // Null before any item is built, or once the item has been garbage-collected.
        return item == null ? null : item.get();
    }

    synchronized void setMediaItem(MediaItemBase mediaItem) {
        item = new WeakReference<MediaItemBase>(mediaItem);
    }

    @Override
    public String toString() {
        return path;
    }
}
