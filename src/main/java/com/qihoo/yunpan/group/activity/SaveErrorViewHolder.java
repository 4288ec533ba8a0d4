/*
 * Holds the two text views of a save-error row, so SaveErrorListAdapter can refill recycled rows
 * without calling findViewById again.
 */
package com.qihoo.yunpan.group.activity;

import android.widget.TextView;

class SaveErrorViewHolder {

	TextView nameView;
	TextView reasonView;

	final SaveErrorListAdapter owner;

	SaveErrorViewHolder(SaveErrorListAdapter saveErrorListAdapter) {
		this.owner = saveErrorListAdapter;
	}
}
