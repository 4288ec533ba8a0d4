/*
 * A process-wide static map from string keys to FileNode entries, shared by every caller.
 */
package com.qihoo.yunpan.phone.misc;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.HashMap;

/**
 * 文件项的cache
 */
public class ItemCache {
    public final static HashMap<String, FileNode> cache = new HashMap<String, FileNode>();
}
