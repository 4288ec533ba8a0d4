/*
 * Comparator over FileNode values for sorting. compare casts both arguments, so any non-FileNode
 * throws ClassCastException.
 */
package com.qihoo.yunpan.mailbox.action;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.Comparator;

public class FileComparator implements Comparator{
	private int order = -1;

	
	@Override
	public int compare(Object object1, Object object2) {
		FileNode node1 = (FileNode) object1;
		FileNode node2 = (FileNode) object2;
		return compareNodes(node1, node2);
	}

	/**
	 * 
	 * @param order
	 *            升序为 1 降序为 -1
	 */
	public FileComparator(int order) {
		this.order = order;
	}

	public  int compareNodes(FileNode node1, FileNode node2) {
		// directories first, then by nid and nv, scaled by order
		int flag = 0;
		try {
			// The type step ignores order, so the larger type sorts first in either direction;
			// types 1 and 0 give -1.
			flag = (int) (node1.type - node2.type) * -1;
			if (flag == 0){
				// If an nid does not parse as a long, the catch leaves flag at 0 and the nodes
				// compare equal.
				long flag_1 = Long.parseLong(node1.nid) - Long.parseLong(node2.nid);
				if (flag_1 == 0) flag_1 = node1.nv - node2.nv;
				if (flag_1 > 0) {
					flag = 1 * order;
				}
				else if (flag_1 == 0) {
					flag = 0 * order;
				}
				else {
					flag = -1 * order;
				}
			}
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
		return flag;
	}
}
