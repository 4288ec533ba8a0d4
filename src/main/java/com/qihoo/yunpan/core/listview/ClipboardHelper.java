package com.qihoo.yunpan.core.listview;

/**
 * ViewCompat under the name the clipboard callers use (copyText).
 */
public class ClipboardHelper extends ViewCompat {
}
