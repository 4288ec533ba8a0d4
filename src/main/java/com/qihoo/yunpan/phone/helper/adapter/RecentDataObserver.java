/*
 * Keeps the owner's sections in step with the inner item adapter: on both change and invalidation
 * it rebuilds the titles and section data and replaces the indexer. sectionCount is zeroed first
 * because rebuildSections only adds to it. The indexer is recreated because it is built from the
 * arrays that the rebuild replaces.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.database.DataSetObserver;

class RecentDataObserver extends DataSetObserver {
    final RecentFilesAdapter owner;

    RecentDataObserver(RecentFilesAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        this.owner.sectionCount = 0;
        this.owner.sectionStarts = new int[0];
        this.owner.rebuildSections();
        this.owner.sectionIndexer = new ArraySectionIndexer(this.owner.sectionTitles, this.owner.sectionStarts);
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        this.owner.sectionCount = 0;
        this.owner.sectionStarts = new int[0];
        this.owner.rebuildSections();
        this.owner.sectionIndexer = new ArraySectionIndexer(this.owner.sectionTitles, this.owner.sectionStarts);
    }
}
