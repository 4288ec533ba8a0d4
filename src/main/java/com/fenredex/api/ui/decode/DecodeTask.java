package com.fenredex.api.ui.decode;

/**
 * A decode job run off the GL thread.
 */
public interface DecodeTask<T> {
    /**
     * May return null: the decoders do so once the callback is cancelled.
     */
    T load(DecodeCallback callback);
}
