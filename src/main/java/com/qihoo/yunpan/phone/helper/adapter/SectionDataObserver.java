package com.qihoo.yunpan.phone.helper.adapter;

import android.database.DataSetObserver;

/**
 * Rebuilds section starts on every change or invalidation, so row counts follow the data.
 */
class SectionDataObserver extends DataSetObserver {
	final SectionedGridAdapter2 adapter;

	SectionDataObserver(SectionedGridAdapter2 sectionedGridAdapter2) {
		this.adapter = sectionedGridAdapter2;
	}

	@Override
	public void onChanged() {
		adapter.rebuildSections();
	}

	@Override
	public void onInvalidated() {
		adapter.rebuildSections();
	}
}
