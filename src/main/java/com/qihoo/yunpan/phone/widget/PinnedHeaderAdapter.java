/*
 * Contract for an adapter with pinned section headers: item count, header state and view per
 * position, a header test and a section lookup.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.ViewGroup;

public interface PinnedHeaderAdapter
{

    public abstract int getCount();

    public abstract int getPinnedHeaderState(int i);

    public abstract View getHeaderView(int i, int j, View view, ViewGroup viewgroup);

    public abstract boolean isPinnedHeader(int i);

    public abstract int getHeaderSectionForPosition(int i);
}
