/*
 * Holds one search page. nodes, retnum and total come from parseSearchResult, while items is
 * filled by FileSearch.fillResultItems from albums, folders and nodes, which start null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.phone.helper.adapter.SearchItem;

import java.util.ArrayList;

public class SearchResult {
	public ArrayList<FileNode> nodes = null;
	public ArrayList<AlbumBase> albums = null;
	public ArrayList<GroupInfo2> folders = null;
	public String keyword = null;
	public int total = 0;
	public int retnum = 0;
	public ArrayList<SearchItem> items = new ArrayList<SearchItem>();
}
