package com.fenredex.api.media;

/**
 * Older name of the media item type; items are made as com.fenredex.api.data.MediaItemBase.
 */
public abstract class MediaItemBase {
    /**
     * Returns the path type of the data package, not this package's MediaPath.
     */
    public abstract com.fenredex.api.data.MediaPath getPath();
}
