/*
 * Keeps a sectioned adapter's sections current by rebuilding them whenever the data reports a
 * change or an invalidation.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.database.DataSetObserver;

class SectionDataObserver extends DataSetObserver {
	final SingleColumnSectionedAdapter adapter;

	SectionDataObserver(SingleColumnSectionedAdapter adapter) {
		this.adapter = adapter;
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
