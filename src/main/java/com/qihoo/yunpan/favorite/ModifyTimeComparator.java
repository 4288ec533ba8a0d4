/*
 * Orders file nodes newest first by modifyTime. SortAndDownloadListener uses it to sort a batch
 * before queueing.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.Comparator;

class ModifyTimeComparator implements Comparator {
	final SortAndDownloadListener owner;

	ModifyTimeComparator(SortAndDownloadListener owner){
		this.owner = owner;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		FileNode node1 = (FileNode)object1;
		FileNode node2 = (FileNode)object2;
		return compareModifyTime(node1, node2);
	}
	
	/**
	 * Example: times 200 and 100 give -1, so 200 comes first. Equal times give 0, and Arrays.sort
	 * keeps their original order.
	 */
	public int compareModifyTime(FileNode node1, FileNode node2){
		if(node1.modifyTime > node2.modifyTime){
			return -1;
		}else if(node1.modifyTime < node2.modifyTime){
			return 1;
		}else {
			return 0;
		}
	}
}
