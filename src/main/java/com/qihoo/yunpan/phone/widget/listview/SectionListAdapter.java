package com.qihoo.yunpan.phone.widget.listview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A sectioned list adapter, you should subclass this class to
 * supply the sections and their children.
 *
 */

public abstract class SectionListAdapter extends BaseAdapter implements SectionedDataSource {

	/**
	 * Called only for non-header rows. Position is the index inside the section, starting at 0.
	 */
	public abstract View getChildView(int section, int position, View convertView,
										 ViewGroup parent);
    // region Constants and configuration data

	private static int headerViewType = 0;
    private static int childViewType = 0;

	// endregion

	// region Data storage
	private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
	private SparseArray<Integer> itemIndexCache = new SparseArray<Integer>();
	private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();
	/**
	 * -1 means not computed yet; getCount and getSectionCount recompute on their next call.
	 */
	private int cachedCount = -1;
	private int cachedSectionCount = -1;

	// endregion

		// region Adapter infrastructure
		@Override
		public void notifyDataSetChanged() {
			// blow the caches on a data set change (so stale indices aren't used)
			sectionIndexCache.clear();
			itemIndexCache.clear();
			sectionSizeCache.clear();
			cachedCount = -1;
			cachedSectionCount = -1;
			// The caches are cleared before observers are notified, so anything they query reads
			// fresh values. If data changes without a notify call, cached counts and indices go
			// stale.
			super.notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetInvalidated() {
			// blow the caches on an invalid data set (so stale indices aren't used)
			sectionIndexCache.clear();
			itemIndexCache.clear();
			sectionSizeCache.clear();
			cachedCount = -1;
			cachedSectionCount = -1;
			super.notifyDataSetInvalidated();
		}

		@Override
		public final int getCount() {
			if (cachedCount >= 0) {
				return cachedCount;
			}

			int count = 0;
			for (int i = 0; i < getSectionCount(); i++) {
				// Each section takes its items plus one header row. Sizes 2 and 3 give 3 + 4 = 7
				// rows.
				count +=getSectionSize(i) + 1;
			}
			cachedCount = count;
			return count;
		}

		@Override
		public final Object getItem(int position) {
			// On a header row this asks getChild for item -1.
			return getChild(getSectionIndex(position), getItemIndexInSection(position));
		}

		@Override
		public final long getItemId(int position) {
			return getChildId(getSectionIndex(position), getItemIndexInSection(position));
		}

		@Override
		public final View getView(int position, View convertView, android.view.ViewGroup parent) {
			// need to find the current section based on position
			boolean isSectionHeader = isSectionHeader(position);

			// either the header of a section or a row within a section
			return isSectionHeader ?
				getSectionHeaderView(getSectionIndex(position), convertView, parent) :
				getChildView(getSectionIndex(position), getItemIndexInSection(position), convertView, parent);
		}

		/**
		 * With the defaults, children report type 0 and every header reports type 1. These are the
		 * two types getViewTypeCount declares.
		 */
		@Override
		public final int getItemViewType(int position) {
			// header types are offset by the child view type count
			return isSectionHeader(position) ?
				getChildViewTypeCount() + getHeaderViewType(getSectionIndex(position)) :
				getChildViewType(getSectionIndex(position), getItemIndexInSection(position));
		}

		@Override
		public final int getViewTypeCount() {
			return getHeaderViewTypeCount() + getChildViewTypeCount();
		}

		// endregion

	// region Public Interface

	@Override
	public final int getSectionIndex(int position) {
		Integer index = sectionIndexCache.get(position);
		if (index == null) {
			int count = 0;
			for (int i = 0; i < getSectionCount(); i++) {
				count += getSectionSize(i) + 1;
				// if we are less than or equal to the size of the current section
				//     the section is the current section so return it.
				if (position >= (count - getSectionSize(i) - 1) && position < count) {
					// save in the cache so we don't have to iterate over the list the next time we hit this element
					sectionIndexCache.put(position, i);
					return i;
				}
			}

			// A position past the last row maps to section 0 and is not cached.
			return 0;
		} else
			return index;
	}

	public int getItemIndexInSection(int flat_position) {
		Integer index = itemIndexCache.get(flat_position);
		if (index == null) {
			int count = 0;
			for (int i = 0; i < getSectionCount(); i++) {
				count += getSectionSize(i) + 1;
				// if we are less than or equal to the size of the current section
				//     the section is the current section so return it.
				if (flat_position >= (count - getSectionSize(i) - 1) && flat_position < count) {
					// save in the cache so we don't have to iterate over the list the next time we hit this element
					int section_index =  flat_position - (count - getSectionSize(i) - 1) - 1;
					itemIndexCache.put(flat_position, section_index);
					return section_index;
				}
			}

			// Out-of-range positions return 0, not -1, so they read as the first item rather than
			// a header.
			return 0;
		} else
			return index;
	}

	@Override
	public final boolean isSectionHeader(int position) {
		// Not cached; every call walks the sections from the start.
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (position == count)
				return true;
			else if (position < count)
				return false;

			count += (getSectionSize(i) + 1);
		}
        return false;
	}

    public int getChildViewType(int section, int position) {
        return childViewType;
    }

    public int getHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public int getHeaderViewType(int section) {
        return headerViewType;
    }

    public int getChildViewTypeCount() {
		return 1;
	}

	// endregion

	// region Subclass Interface

	private int getSectionSize(int section) {
		// getSectionItemCount runs at most once per section between notifications.
		Integer size = sectionSizeCache.get(section);
		if (size != null) {
			return size;
		}

		int sectSize = getSectionItemCount(section);
		sectionSizeCache.put(section, sectSize);

		return sectSize;
	}

	private int getSectionCount() {
		if (cachedSectionCount >= 0) {
			return cachedSectionCount;
		}

		cachedSectionCount = computeSectionCount();
		return cachedSectionCount;
	}

	public abstract int computeSectionCount();

	public abstract int getSectionItemCount(int section);

	public abstract Object getChild(int section, int position);
	public abstract long getChildId(int section, int position);
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	// endregion
}
