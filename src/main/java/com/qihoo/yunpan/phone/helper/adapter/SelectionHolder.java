/*
 * Holds lists of ids, names and paths for DownloadedFileAdapter, each created empty in the
 * constructor, along with a reference to that adapter.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import java.util.ArrayList;

public class SelectionHolder {

    final DownloadedFileAdapter owner;

    public ArrayList<String> paths;
    public ArrayList<String> names;
    public ArrayList<Long> ids;

    public SelectionHolder(DownloadedFileAdapter downloadedFileAdapter) {
        owner = downloadedFileAdapter;
        ids = new ArrayList<Long>();
        names = new ArrayList<String>();
        paths = new ArrayList<String>();
    }

}
