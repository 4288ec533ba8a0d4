/*
 * Integer codes stored in a node's type column: file or folder.
 */
package com.qihoo.yunpan.core.database;

public final class NodeType {
    public static final int FILE = 0;
    public static final int FOLDER = 1;
}
