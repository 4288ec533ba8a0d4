/*
 * Read-only two-level view: a number of groups, each with its own indexed children.
 */
package com.qihoo.yunpan.core.util;

public interface Grid<G, C> {
	public int groupCount();

	public int childCount(int groupPosition);

	public C getChild(int groupPosition, int childPosition);

	public G getGroup(int groupPosition);
}
