/*
 * Forwards both change and invalidation notifications to SectionedGridAdapter.updateSections, so
 * header positions and the row total are recomputed.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {

    final SectionedGridAdapter owner;

    AdapterObserver(SectionedGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        this.owner.updateSections();
    }

    @Override
    public void onInvalidated() {
        this.owner.updateSections();
    }
}
