package com.fenredex.api.data;

/**
 * What the gallery shows about one item.
 */
public class MediaInfo {
    /**
     * Filled by MediaItemBase.getInfo, with zero or null where an item does not say.
     */
    public String name;
    public String mimeType;
    public int width;
    public int height;
    public long createTime;
    public long modifiedTime;
}
