package com.fenredex.api.data;

import com.fenredex.api.c.media.LabeledMediaGroup;
import com.fenredex.api.ui.ViewProvider;

/**
 * Loader of the photo timeline: the flat list of section headers and photos of a labelled group.
 */
public class TimelineRenderer extends MediaDataLoader {
    /**
     * Adds nothing to MediaDataLoader: the group supplies headers and photos as one flat list.
     */
    public TimelineRenderer(ViewProvider host, LabeledMediaGroup group) {
        super(host, group);
    }
}
