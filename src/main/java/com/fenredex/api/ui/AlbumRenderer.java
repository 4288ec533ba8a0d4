package com.fenredex.api.ui;

/**
 * Renderer of the flat image list grid.
 */
public class AlbumRenderer extends GLGridRenderer {
    public AlbumRenderer(ViewProvider host, AlbumSlotView layout, SelectionManager selection, int placeholderColor) {
        // The placeholder color also serves as the background color, which decides the header text
        // color.
        super(host, layout, selection, placeholderColor, placeholderColor);
    }
}
