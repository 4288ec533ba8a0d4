/*
 * ArrayAdapter whose count and getItem read the replaceable items list, while getPosition and
 * indexOf still search the list passed to the constructor through ArrayAdapter's own lookup. items
 * starts as a new empty list, so getCount is 0 until setItems supplies one.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.qihoo.yunpan.core.beans.NodeHolder;

import java.util.ArrayList;
import java.util.List;

public class FileItemArrayAdapter extends ArrayAdapter {
    final RecentFilesAdapter owner;
    public List<NodeHolder> items = new ArrayList();

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public int getPosition(Object item) {
        // Casts to NodeHolder, so any other argument type throws ClassCastException.
        return indexOf((NodeHolder) item);
    }

    public FileItemArrayAdapter(RecentFilesAdapter owner, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.owner = owner;
    }

    /**
     * The list is kept by reference and no notification is sent here;
     * RecentFilesAdapter.updateItems notifies right after calling this.
     */
    public void setItems(List<NodeHolder> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }


    public NodeHolder getItemAt(int position) {
        // An index outside the list throws IndexOutOfBoundsException.
        return this.items.get(position);
    }

    public int indexOf(NodeHolder item) {
        return super.getPosition(item);
    }
}
