package com.qihoo.yunpan.core.listview;

/**
 * ViewCompat under the name the list callers use (setAdapterCompat).
 */
public class ListViewHelper extends ViewCompat {
}
