/*
 * FileNode subtype for safe box entries that adds only a serialization ID.
 */
package com.qihoo.yunpan.safebox.core;

import com.qihoo.yunpan.core.beans.FileNode;

public class SafeboxNode extends FileNode {

    private static final long serialVersionUID = -470619226005806785L;
}
