/*
 * Copy of the adapter's selected node ids taken at one moment; later selection changes do not
 * alter it.
 */
package com.qihoo.yunpan.favorite;

import java.util.Vector;

public class FavoriteSelectionSnapshot {

    public Vector<String> selectedIds;

    final FavoriteFileAdapter adapter;

    public FavoriteSelectionSnapshot(FavoriteFileAdapter adapter) {
        this.adapter = adapter;
        this.selectedIds = new Vector();
    }
}
