package com.fenredex.api.ui.decode;

import com.fenredex.api.ui.task.Cancelable;

/**
 * Context of one decode job: cancellation and the kind of work it is doing (1 decode, 2 network).
 */
public interface DecodeCallback extends Cancelable {
    /**
     * BitmapDecoder.decodeThumbnail passes 1 here just before its full decode.
     */
    void setMode(int mode);
}
