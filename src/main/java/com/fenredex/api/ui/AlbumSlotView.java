package com.fenredex.api.ui;

/**
 * Flat photo grid of the image category list.
 */
public class AlbumSlotView extends GridLayoutView {
    /**
     * Passes the SlotSpec to GridLayoutView unchanged and adds no behaviour.
     */
    public AlbumSlotView(ViewProvider host, SlotSpec spec) {
        super(host, spec);
    }
}
