package com.fenredex.api.ui;

/**
 * Sectioned photo grid of the local photo picker.
 */
public class GLGridView extends GridLayoutView {
    /**
     * Passes the GridSpec straight to GridLayoutView and adds no behaviour.
     */
    public GLGridView(ViewProvider host, GridSpec spec) {
        super(host, spec);
    }
}
