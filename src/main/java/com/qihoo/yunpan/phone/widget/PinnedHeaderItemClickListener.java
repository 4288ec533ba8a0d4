package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.phone.helper.adapter.SectionedGridAdapter;

/**
 * Dispatches clicks from a sectioned grid. Section headers are forwarded with their section index,
 * item rows with their section index and their row within that section.
 */
public abstract class PinnedHeaderItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public abstract void onHeaderClick(AdapterView<?> adapterview, View view, int i, long l);

    public abstract void onChildItemClick(AdapterView<?> adapterview, View view, int i, int j, long l);

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter is taken from the parent, so this listener only works on a
        // MultiColumnPinnedHeaderListView.
        SectionedGridAdapter adapter = MultiColumnPinnedHeaderListView.getSectionedAdapter(parent);
        if (adapter.isPinnedHeader(position))
        {
            onHeaderClick(parent, view, adapter.getHeaderSectionForPosition(position), id);
        }
        else
        {
            onChildItemClick(parent, view, adapter.getHeaderSectionForPosition(position), position - adapter.getSectionStart(position) - 1, id);
        }
    }
}
