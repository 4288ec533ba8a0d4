/*
 * A timeline grid renderer that adds nothing to its base class; it passes the host, layout,
 * selection and both colors unchanged to it.
 */
package com.fenredex.api.ui;

/**
 * Renderer of the photo timeline grid.
 */
public class TimeLineGridRenderer extends GLGridRenderer {
    public TimeLineGridRenderer(ViewProvider host, TimeLineGridView layout, TransferColumns selection,
            int placeholderColor, int backgroundColor) {
        super(host, layout, selection, placeholderColor, backgroundColor);
    }
}
