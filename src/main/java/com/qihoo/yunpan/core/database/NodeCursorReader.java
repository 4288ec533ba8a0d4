package com.qihoo.yunpan.core.database;

/**
 * NodeTable under the name the favourites use (readNode).
 */
public class NodeCursorReader extends NodeTable {
}
