/*
 * Orders FileNode entries: nodes with a larger type come first, and nodes of equal type are
 * compared by name, using a Chinese collator when both names start with a Chinese character.
 */
package com.qihoo.yunpan.phone.misc;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class FileItemComparator implements Comparator {
	
	private int sortOrder = -1;
	private Collator collator = null;
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareItems((FileNode)object1, (FileNode)object2);
	}
	
	/**
	 * An order of 2 becomes -1, and any other value is used as the name multiplier, so 1 keeps
	 * names ascending and -1 or 2 reverses them.
	 */
	public FileItemComparator(int order) {
		if (order == 2) {
			sortOrder = -1;
		} else {
			sortOrder = order;
		}
		collator = Collator.getInstance(Locale.CHINA);
	}

	public int compareItems(FileNode node1, FileNode node2) {

		int result = 0;
		try {
			// The type order ignores sortOrder: types 3 and 1 give (3-1)*-1 = -2, which puts the
			// type-3 node first.
			result = (int) (node1.type - node2.type) * -1;
			
			// 如果是一样的， 比较名称
			if (result == 0) {
				result = node1.name.compareTo(node2.name);
				char[] char1 = node1.name.toCharArray();
	    		char[] char2 = node2.name.toCharArray();
	    		// An empty name throws here; the Throwable is caught, and the unscaled compareTo
	    		// value is returned.
	    		if (CommonUtils.isChineseChar(char1[0]) && CommonUtils.isChineseChar(char2[0])){
	    			result = collator.compare(node1.name, node2.name);
	    			result = sortOrder * result;
	    		}else{
	    			
	    			result = sortOrder * result;
	    		}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

}
