/*
 * Orders label/items pairs by their labels alone, delegating to the owning builder's compareLabels
 * so sortGroups can put newer groups first.
 */
package com.qihoo.yunpan.core.database;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;

import java.util.Comparator;
import java.util.List;

class DateGroupComparator implements Comparator<Pair<String, List<PhotoItem>>> {
	/**
	 * Builder whose date formats compareLabels uses to parse labels.
	 */
	final DateGroupBuilder owner;

	DateGroupComparator(DateGroupBuilder owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Pair<String, List<PhotoItem>> lhs, Pair<String, List<PhotoItem>> rhs) {
		return compareGroups(lhs, rhs);
	}

	public int compareGroups(Pair<String, List<PhotoItem>> lhs, Pair<String, List<PhotoItem>> rhs) {
		return this.owner.compareLabels(lhs.first, rhs.first);
	}
}
