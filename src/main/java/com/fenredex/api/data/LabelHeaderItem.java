package com.fenredex.api.data;

/**
 * Stands for a section header in the flat list of a labelled group; it has no picture.
 */
public class LabelHeaderItem extends MediaItemBase {
    public LabelHeaderItem(MediaPath path) {
        super(path, nextVersion());
    }

    /** The section name: the last part of the path. */
    public String getLabel() {
        String p = path.toPathString();
        // A path without a slash gives the whole string. A trailing slash gives an empty label.
        return p.substring(p.lastIndexOf('/') + 1);
    }
}
