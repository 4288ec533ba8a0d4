package com.qihoo.yunpan.phone.widget.listview;

import android.view.View;
import android.view.ViewGroup;

/**
 * The interface specifying the data to display in a list with Sections.
 */
public interface SectionedDataSource {

	/**
	 * Returns the number of items in the entire list.
	 * @return The total number of items in the list
	 */
	int getCount();

	/**
	 * Returns true if the view at the passed position is a section header rather than a normal item from the adapter.
	 * @param position The position to be inspected
	 * @return true if we we should show a header for some section
	 */
	boolean isSectionHeader(int position);

	/**
	 * Returns the index of the section the given position falls into
	 * @param position The position to check
	 * @return the index for the section the position falls into
	 */
	int getSectionIndex(int position);

	/** 
	 * Get a View that displays the header for a Section.
	 *
	 * @param section the section whose header view to display
	 * @param convertView the View object that should be reused for the new header view
	 * @param parent the parent view group
	 */
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/**
	 * Get the type identification of header view type.
	 * @param section the section whose header type to display
	 * @return the view type of the section's header
	 */
	int getHeaderViewType(int section);
}
