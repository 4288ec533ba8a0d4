/*
 * Plain mutable holder with public fields and no logic; the fields start as null and 0.
 */
package com.qihoo.yunpan.mailbox;

/**
 * New-file mark of one mailbox folder, keyed by the folder's nid in FileListAdapter: the highest
 * nid already seen in it and how many files came in since.
 */
public class NodeTagInfo {
    public String lastNid;
    public int newCount;
}
