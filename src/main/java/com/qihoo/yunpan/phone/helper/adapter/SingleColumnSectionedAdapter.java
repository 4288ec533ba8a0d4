/*
 * Flattens grouped data into a single list. rebuildSections records where each section's header
 * row falls, and every adapter call then maps a flat position back to a section and an offset by
 * scanning those starts. Subclasses supply the counts, items, ids and the header and item views.
 * This class wraps each item view in a GridRowLayout and passes the child views of recycled rows
 * back as convert views. rebuildSections must run, directly or through onDataChanged, before the
 * list reads the count, since itemCount starts at zero.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.database.DataSetObserver;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.phone.widget.GridRowLayout;

import java.util.ArrayList;

/**
 * This adapter builds a section for every group: a header row followed by
 * item rows. Each item row is wrapped in its own row layout, and the child
 * views of reused rows are kept for recycling.
 */
public abstract class SingleColumnSectionedAdapter extends BaseAdapter {

	/**
	 * Rows at a position in sectionStarts are headers; every other row is an item row.
	 */
	private final int headerViewType = 0;
	private final int rowViewType = 1;
	protected ArrayList<Integer> sectionStarts = new ArrayList<Integer>();
	private int horizontalSpacing = 10;
	private int verticalSpacing = 0;
	protected int itemCount;
	/**
	 * Registered in the constructor, so every notifyDataSetChanged reaches it.
	 */
	private final DataSetObserver observer = new SectionDataObserver(this);
	private int itemWidth;
	/**
	 * Child views taken out of rows, handed out again last in, first out.
	 */
	private ArrayList<View> recycledViews = new ArrayList<View>();
	/**
	 * Maps a position to its findSection result; only notifyDataSetChanged clears it.
	 */
	private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
	private SparseArray<Integer> itemCache = new SparseArray<Integer>();

	public SingleColumnSectionedAdapter() {
		registerDataSetObserver(observer);
	}

	@Override
	public void notifyDataSetChanged() {
		// The caches are cleared before observers are told, so anything they query during the
		// notification gets fresh section lookups rather than cached ones.
		clearCaches();
		super.notifyDataSetChanged();
	}

	private void clearCaches() {
		sectionIndexCache.clear();
		itemCache.clear();
	}

	/**
	 * Each section takes one header row plus one row per child, e.g. child counts 3 and 2 give
	 * starts [0, 4] and a total count of 7.
	 */
	public void rebuildSections() {
		// The position caches are not cleared here; findSection gives answers for the new starts
		// only after notifyDataSetChanged has cleared them.
		sectionStarts.clear();
		int sectionCount = getSectionCount();
		int position = 0;
		// One item per row, so rows equals size; an empty section still gets its header.
		int singleItemLength = 1;
		for (int i = 0; i < sectionCount; i++) {
			int size = getChildCount(i);
			int rows = (size % singleItemLength == 0) ? size / singleItemLength
					: (size / singleItemLength) + 1;
			sectionStarts.add(position);
			position += rows;
			// This increment is the header row. An empty section adds only this, so child counts 0
			// and 2 give starts [0, 1] and a count of 4.
			position++;
		}
		// position already counts one header per section
		itemCount = position;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		int rowType = getItemViewType(position);
		if (rowType == headerViewType) {
			int sectionIndex = findSection(position);
			item = getSectionHeader(sectionIndex);
		} else {
			// With starts [0, 4], position 6 has two starts at or before it and last start 4,
			// giving section 1 and offset 1.
			Pair<Integer, Integer> pair = locateSection(position);
			// locateSection counts starts at or before the position, so subtracting 1 gives a
			// zero-based section; the offset skips its header.
			int section = pair.first - 1;
			int offset = position - pair.second - 1;
			item = getChildItem(section, offset);
		}
		return item;
	}

	/**
	 * Returns the last section whose start is at or before position, or -1 before the first start;
	 * results are cached until the next data change.
	 */
	public final int findSection(int position) {
		// With no sections, every position yields -1 and is cached as such.
		Integer itemIndex = sectionIndexCache.get(position);
		if (itemIndex != null) {
			return itemIndex;
		}
		int sectionIndex = -1;
		// The loop stops at the first start beyond position, which relies on sectionStarts being
		// ascending as rebuildSections writes it.
		for (int pos : sectionStarts) {
			if (position >= pos) {
				sectionIndex++;
			} else {
				break;
			}
		}
		sectionIndexCache.put(position, sectionIndex);
		return sectionIndex;
	}

	public boolean isSectionHeader(int position) {
		// Scans every start on each call, as getItemViewType also does.
		for (int pos : sectionStarts) {
			if (pos == position) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns how many sections start at or before totalPosition, and the start of the last of
	 * them.
	 */
	public Pair<Integer, Integer> locateSection(int totalPosition) {
		Integer sectionCount = 0;
		Integer sectionStartPosition = 0;
		// Unlike findSection, this scans every start without stopping early and caches nothing;
		// position 4 with starts [0, 4] returns (2, 4).
		for (Integer v : sectionStarts) {
			if (v <= totalPosition) {
				sectionCount++;
				sectionStartPosition = v;
			}
		}
		return new Pair<Integer, Integer>(sectionCount, sectionStartPosition);
	}

	public abstract int getSectionCount();

	public abstract int getChildCount(int section);

	public abstract Object getSectionHeader(int section);

	public abstract View getHeaderView(int section, int position,
			View convertView, ViewGroup parent);

	public abstract Object getChildItem(int section, int offset);

	public abstract View getRowView(int section, int offset,
			View convertView, ViewGroup parent, int totalPosition);

	public abstract long getChildItemId(int section, int offset);
	
	public int getColumnCountHint() {
		return 1;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	@Override
	public long getItemId(int position) {
		// With starts [0, 4], position 2 passes section 0 and offset 1. Header position 4 passes
		// section 1 and offset 0, the same arguments the section's first child at position 5
		// passes.
		int section = findSection(position);
		// Passes the offset within the section; headers pass offset 0.
		int offset = isSectionHeader(position) ? 0 : position - sectionStarts.get(section) - 1;
		return getChildItemId(section, offset);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int rowType = getItemViewType(position);
		View resultView = null;
		if (rowType == headerViewType) {
			int sectionIndex = findSection(position);
			resultView = getHeaderView(sectionIndex, position, convertView, parent);
		} else {
			Pair<Integer, Integer> pair = locateSection(position);
			int section = pair.first - 1;
			int offset = position - pair.second - 1;
			resultView = bindRow(section, offset, convertView, parent, position);
		}
		return resultView;
	}

	/**
	 * totalPosition is only passed back to subclasses.
	 */
	private View bindRow(int section, int offset, View convertView,
			ViewGroup parent, int totalPosition) {
		View resultView = null;
		if (convertView == null) {
			// A new row is created only when the list has no view of the row type to hand back.
			resultView = createRowView(parent);
		} else {
			resultView = convertView;
		}

		// Convert views are always row layouts from createRowView, since headers use a separate
		// view type.
		GridRowLayout rowLayout = (GridRowLayout) resultView;
		rowLayout.setInsets(0, 0);
		rowLayout.setSpacing(horizontalSpacing, verticalSpacing);
		// Each row bound overwrites itemWidth, so getItemWidth reports the last row bound, or 0
		// before any row.
		itemWidth = rowLayout.getItemWidth();
		// Existing children are kept for reuse before the row is emptied, and one of them is
		// handed to getRowView as its convert view.
		recycleChildViews(rowLayout);
		rowLayout.removeAllViews();
		// Guards against an offset beyond the section's children, which leaves the row empty.
		if (offset < getChildCount(section)) {
			// obtainRecycledView returns null when the pool is empty, so getRowView must accept a
			// null convert view and create its own.
			rowLayout.addView(getRowView(section, offset, obtainRecycledView(), parent, totalPosition));
		}
		return resultView;
	}

	private final void recycleChildViews(ViewGroup rowLayout) {
		for (int i = 0; i < rowLayout.getChildCount(); i++) {
			recycledViews.add(rowLayout.getChildAt(i));
		}
	}

	private final View obtainRecycledView() {
		View view = null;
		if (recycledViews.size() > 0) {
			// Removing from the end avoids shifting the remaining entries.
			view = recycledViews.remove(recycledViews.size() - 1);
		}
		return view;
	}

	public void setHorizontalSpacing(int spacing) {
		horizontalSpacing = spacing;
	}

	public void setVerticalSpacing(int spacing) {
		verticalSpacing = spacing;
	}

	private final ViewGroup createRowView(ViewGroup parent) {
		GridRowLayout layout = new GridRowLayout(parent.getContext());
		layout.setClickable(true);
		return layout;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns, 0 for headers and 1 for rows; the list
		// keeps a separate recycle pool for each type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		for (int pos : sectionStarts) {
			if (position == pos) {
				return headerViewType;
			}
		}
		return rowViewType;
	}

	/**
	 * newItemCount is ignored; sections are rebuilt from the abstract counts.
	 */
	public void onDataChanged(int newItemCount) {
		rebuildSections();
	}
}
