package com.fenredex.api.media;

/**
 * Older name of the media path type; paths are made and held as com.fenredex.api.data.MediaPath.
 */
public abstract class MediaPath {
    /**
     * Delegates to the data package and returns its MediaPath type, not this class.
     */
    public static com.fenredex.api.data.MediaPath fromString(String path) {
        return com.fenredex.api.data.MediaPath.fromString(path);
    }
}
