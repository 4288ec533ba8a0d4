package com.fenredex.api.media;

import com.fenredex.api.c.album.AlbumLabelGroup;
import com.fenredex.api.data.MediaDataLoader;
import com.fenredex.api.ui.ViewProvider;

/**
 * Loader of the local photo picker, whose sections come from the phone's photo buckets.
 */
public class UploadController extends MediaDataLoader {
    public UploadController(ViewProvider host, AlbumLabelGroup group) {
        super(host, group);
    }

    /**
     * Registers the source as the loader's load listener; MediaSource already is a data
     * DataLoadListener, so it needs no adapter.
     */
    public void setSource(MediaSource source) {
        setLoadListener(source);
    }
}
