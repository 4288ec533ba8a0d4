/*
 * Backs the gallery pager with an ArrayList of FileNode that starts empty. setItems and setData
 * both replace the list reference and refresh the pager. getItem returns null past the end, while
 * getListItem has no bounds check.
 */
package com.qihoo.yunpan.gallery.adapter;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.List;

public class GalleryListAdapter extends GalleryBaseAdapter {

    @Override
    public Object getData() {
        return this.getItems();
    }

    public GalleryListAdapter(Context context) {
        super(context);
    }

    /**
     * The caller's list is held by reference, so later changes to it show after the next
     * notifyDataSetChanged.
     */
    private ArrayList<FileNode> items = new ArrayList<FileNode>(0);


    public void setItems(ArrayList<FileNode> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike getItem, an out-of-range position throws IndexOutOfBoundsException here.
     */
    public FileNode getListItem(int postion) {
        return items.get(postion);
    }

    @Override
    public FileNode getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void setItem(FileNode item) {

    }

    @Override
    public void setData(Object data) {
        // data must be an ArrayList of FileNode, or this cast throws ClassCastException.
        items = (ArrayList<FileNode>) data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewType() {
        return TYPE_LIST;
    }


    public List<FileNode> getItems() {
        return items;
    }

}
