/*
 * One search hit; type says which of file, group or album the adapter reads.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;

public class SearchItem {
	public int type;
	public FileNode file = null;
	public GroupInfo2 group = null;
	public AlbumBase album = null;
}
