/*
 * Runs file searches against File.searchList and shapes the results for a list adapter.
 * searchFiles and checkSearchUnsupported send the same request but read the reply differently.
 * parseSearchResult builds a SearchResult with nodes, retnum and total, while isUnsupported only
 * checks for a "support" field. fillResultItems flattens a SearchResult's albums, folders and
 * nodes into its items list.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.phone.helper.adapter.SearchItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileSearch {
	public static SearchResult searchFiles(String key, int start, int count, User user) {
		// Any failure, including JSON parse errors, is wrapped in ApiException; keyword is set
		// after parsing, so the result records the searched text.
		try {
			ApiResponse result = Api.callApi(user.userConfig.apiUrl, "File.searchList", new String[] { "key", key, "start",
					Integer.toString(start), "count", Integer.toString(count) }, null, true, user);
			SearchResult su = parseSearchResult(result);
			su.keyword = key;
			return su;
		}
		catch (Exception e) {
			throw new ApiException(e);
		}
	}

	public static SearchResult parseSearchResult(ApiResponse result) throws JSONException {
		SearchResult su = new SearchResult();
		JSONObject json = Api.parseResponse(result, true, true);
		JSONArray nl = json.getJSONArray("node_list");
		ArrayList<FileNode> fns = new ArrayList<FileNode>();
		final int nlLength = nl.length();
		for (int i = 0; i < nlLength; i++) {
			FileNode fn = GroupParser.parseNode(nl.getJSONObject(i));
			// Nodes with the excluded name, compared ignoring case, are dropped, so nodes.size()
			// can be less than retnum.
			if (fn.name.compareToIgnoreCase(".360SysLib") != 0) {
				fns.add(fn);
			}
		}
		su.nodes = fns;
		su.retnum = json.getInt("retnum");
		su.total = json.getInt("total");
		return su;
	}

	public static boolean checkSearchUnsupported(String key, int start, int count, User user) {
		try {
			ApiResponse result = Api.callApi(user.userConfig.apiUrl, "File.searchList", new String[] { "key", key, "start",
					Integer.toString(start), "count", Integer.toString(count) }, null, true, user);
			return isUnsupported(result);
		}
		catch (Exception e) {
			throw new ApiException(e);
		}
	}

	public static boolean isUnsupported(ApiResponse result) {
		JSONObject json = Api.parseResponse(result, true, true);
		// The reply counts as unsupported whenever it lacks a "support" key; that key's value is
		// never read.
		boolean support = json.has("support");
		return !support;
	}

	public static void fillResultItems(SearchResult data) {
		// Clears items first, so repeated calls rebuild rather than append. Albums come first as
		// type 0, then folders as type 1, then files as type 2; null or empty lists add nothing.
		data.items.clear();
		if (data.albums != null && !data.albums.isEmpty()) {
			for (AlbumBase album : data.albums) {
				SearchItem item = new SearchItem();
				item.type = 0;
				item.album = album;
				data.items.add(item);
			}
		}

		if (data.folders != null && !data.folders.isEmpty()) {
			for (GroupInfo2 group : data.folders) {
				SearchItem item = new SearchItem();
				item.type = 1;
				item.group = group;
				data.items.add(item);
			}
		}

		if (data.nodes != null && !data.nodes.isEmpty()) {
			for (FileNode node : data.nodes) {
				SearchItem item = new SearchItem();
				item.type = 2;
				item.file = node;
				data.items.add(item);
			}
		}
	}

}
