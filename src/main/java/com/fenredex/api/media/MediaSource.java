package com.fenredex.api.media;

/**
 * Listener given as the source of an upload grid's loading events.
 */
public interface MediaSource extends com.fenredex.api.data.DataLoadListener {
}
