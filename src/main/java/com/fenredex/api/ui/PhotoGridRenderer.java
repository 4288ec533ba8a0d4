package com.fenredex.api.ui;

/**
 * Renderer of the local photo picker grid.
 */
public class PhotoGridRenderer extends GLGridRenderer {
    /**
     * All the work is done in GLGridRenderer; this class only fixes the layout type.
     */
    public PhotoGridRenderer(ViewProvider host, GridLayoutView layout, TransferColumns selection,
            int placeholderColor, int backgroundColor) {
        super(host, layout, selection, placeholderColor, backgroundColor);
    }
}
