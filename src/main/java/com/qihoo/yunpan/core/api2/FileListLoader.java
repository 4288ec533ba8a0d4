/*
 * Fetches file and folder listings page by page from the file API. Each method maps sortType to
 * server sort parameters and calls Api.callApi on the user's apiUrl. It checks the reply with
 * Api.parseResponse and turns node_list into beans through GroupParser. JSON errors are rethrown
 * as ApiException.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.CategorizedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件列表接口加载类
 */
public class FileListLoader {
	
	/**
	 * 根据文件类型获取文件列表
	 */
	public static ArrayList<FileNode> listFilesByCategory(String fileCategory, int sortType, int start, int count, User user) {
		String skey = "";
		String isdesc = "";
		// Odd sortType values send isdesc "0" and even ones "1": 1/2 sort by name, 3/4 by fmtime,
		// 5/6 by fsize, and 7/8 send an empty key. For example, 4 sends skey=fmtime, isdesc=1. Any
		// other value sends both as empty strings.
		if (sortType == 4) {
			isdesc = "1";
			skey = "fmtime";
		} else if (sortType == 3) {
			isdesc = "0";
			skey = "fmtime";
		} else if (sortType == 1) {
			isdesc = "0";
			skey = "name";
		} else if (sortType == 2) {
			isdesc = "1";
			skey = "name";
		} else if (sortType == 5) {
			isdesc = "0";
			skey = "fsize";
		} else if (sortType == 6) {
			isdesc = "1";
			skey = "fsize";
		} else if (sortType == 7) {
			isdesc = "0";
			skey = "";
		} else if (sortType == 8) {
			isdesc = "1";
			skey = "";
		}
		
		// start and count are sent as decimal strings, and is_fpath is always "1".
		ApiResponse apiResponse = Api.callApi(user.userConfig.apiUrl, "File.getNodeListByCategory",
				CommonUtils.asArray("file_category", fileCategory, 
									"start", String.valueOf(start), 
									"count", String.valueOf(count), 
									"skey", skey, 
									"is_fpath", "1", 
									"isdesc", isdesc),
									null, true, user);
		try {
			JSONObject json = Api.parseResponse(apiResponse, true, true);
			JSONArray nl = json.getJSONArray("node_list");
			ArrayList<FileNode> fns = new ArrayList<FileNode>();
			int nlLength = nl.length();
			for (int i = 0; i < nlLength; i++) {
				FileNode fn = GroupParser.parseNode(nl.getJSONObject(i));
				// Entries matching the excluded name, compared ignoring case, are left out, so the
				// returned list can be shorter than count.
				if (fn.name.compareToIgnoreCase(".360SysLib") != 0) {
					fns.add(fn);
				}
			}
			return fns;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * 根据分类获取文件夹列表
	 */
	public static ArrayList<CategorizedNode> listFoldersByCategory(String fileCategory, int sortType, int start, int count, User user) {
		// Only sortType 4 changes the order flag, sending isdesc="true"; every other value sends
		// "0". The sort key is always cfmtime, and thumbnails of size 205_205 are requested.
		String isdesc = "0";
		if (sortType == 4) {
			isdesc = "true";
		}
		
		ApiResponse apiResponse = Api.callApi(user.userConfig.apiUrl, "File.getFolderListByCategorys",
				CommonUtils.asArray("file_category", fileCategory, 
									"start", String.valueOf(start), 
									"count", String.valueOf(count), 
									"skey", "cfmtime", 
									"is_fpath", "1", 
									"isdesc", isdesc,
									"thumb","1",
									"size", "205_205"),
									null, true, user);
		try {
			JSONObject json = Api.parseResponse(apiResponse, true, true);
			JSONArray nl = json.getJSONArray("node_list");
			// fileCategory must be a decimal integer string, else Integer.parseInt throws
			// NumberFormatException, which the JSONException handler does not catch.
			ArrayList<CategorizedNode> fns = GroupParser.parseFileItems(nl,Integer.parseInt(fileCategory));
			return fns;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
	
	/**
	 * 根据节点获取文件列表
	 */
	public static ArrayList<FileNode> listFilesByParent(String parentId, String category, int sortType, int start, int count, User user) {
		String desc_field = "name";
		String is_desc = "0";
		
		// The default is name with is_desc="0"; sortType 4 switches to mtime with is_desc="true",
		// and other values keep the default.
		if (sortType == 4) {
			desc_field = "mtime";
			is_desc = "true";
		}
		
		ApiResponse apiResponse = Api.callApi(user.userConfig.apiUrl,
				"File.getNodeListByPidAndCategorys", CommonUtils.asArray("pid",
						parentId, "file_category", category, "start",
						String.valueOf(start), "count", String.valueOf(count),
						"desc_field", desc_field, "is_fpath", "1", "is_desc",
						is_desc), null, true, user);
		try {
			JSONObject json = Api.parseResponse(apiResponse, true, true);
			JSONArray nl = json.getJSONArray("node_list");
			ArrayList<FileNode> fns = new ArrayList<FileNode>();
			int nlLength = nl.length();
			for (int i = 0; i < nlLength; i++) {
				FileNode fn = GroupParser.parseNode(nl.getJSONObject(i));
				// Same name filter as listFilesByCategory.
				if (fn.name.compareToIgnoreCase(".360SysLib") != 0) {
					fns.add(fn);
				}
			}
			return fns;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
	
}
