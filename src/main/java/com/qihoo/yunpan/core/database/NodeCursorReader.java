package com.qihoo.yunpan.core.database;

/**
 * NodeTable2 under the name the favourites use (readNode).
 */
public class NodeCursorReader extends NodeTable2 {
}
