/*
 * Compares files by name, ignoring case. For example, "a.jpg" precedes "B.jpg" and "A.JPG" ties
 * with "a.jpg". The MediaLoader it holds plays no part in the ordering.
 */
package com.qihoo.yunpan.core.manager;

import java.io.File;
import java.util.Comparator;

class FileNameOrderComparator implements Comparator<File> {

    final MediaLoader owner;

    FileNameOrderComparator(MediaLoader medialoader) {
        owner = medialoader;
    }

    public int compare(File file, File file1) {
        return compareNames(file, file1);
    }

    public int compareNames(File file, File file1) {
        // A null on either side yields 0, so nulls are treated as equal to any file.
        if (file != null && file1 != null) {
            return file.getName().compareToIgnoreCase(file1.getName());
        } else {
            return 0;
        }
    }
}
