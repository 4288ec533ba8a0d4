/*
 * Static wrappers around cloud-drive file API methods: listing recent photos, albums and a
 * folder's children, creating folders, and moving, renaming and deleting nodes. Each method builds
 * its parameters with CommonUtils.asArray, calls Api.callApi, then checks the response through
 * Api.parseResponse, turning JSON errors into ApiException. listNodes also fills in each child's
 * parent id, full path and update key, and it returns null when the server's update key matches
 * the caller's.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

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

public class FileApi {
	/**
	 * 查询最近文件
	 * 
	 * @param offset
	 *            开始的索引
	 * @param amount
	 *            请求返回的条数
	 * @param user
	 */
	public static ArrayList<FileNode> listRecentPhotos(String offset,
			String amount, User user) {
		// Offset and amount are passed through as strings, and thumbnails are requested at 205_205
		// with preview and file paths turned on.
		ApiResponse res = Api.callApi(null, "File.getRecentPhotoList",
				CommonUtils.asArray("start", offset, "count", amount, "thumb",
						"1", "size", "205_205", "preview", "1",
						"is_fpath", "1"), null, null, null, false, true, user);
		try {

			return GroupParser.parseNodes(Api.parseResponse(res, true)
					.getJSONArray("node_list"));
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * 查询相册列表
	 * 
	 * @param startIndex
	 *            开始的索引
	 * @param pageSize
	 *            请求返回的条数
	 */
	public static ArrayList<CategorizedNode> listAlbums(int startIndex,
			int pageSize, User user) {
		// Unlike the other calls here, this one passes the user's configured API URL and converts
		// the integer paging values to strings.
		ApiResponse res = Api.callApi(user.userConfig.apiUrl,
				"File.getAlbumList", CommonUtils.asArray("thumb", "1", "size",
						"205_205", "is_fpath", "1", "start",
						String.valueOf(startIndex), "count",
						String.valueOf(pageSize)), null, null, null, false,
				true, user);
		try {
			return GroupParser.parseFileItems(Api.parseResponse(res, true)
					.getJSONArray("album_list"), 1);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * 获取下级
	 * 
	 * @param parent
	 *            父节点
	 * @param updateKey
	 *            更新key，与服务器的对比，该值为上次的请求返回,不能为null, 如果一致则返回null
	 * @param user
	 * @return 当更新key一致时返回null，否则返回下级节点列表
	 */
	public static ArrayList<FileNode> listNodes(FileNode parent,
			String updateKey, User user) {
		// An empty nid is treated as the root "0" and is written back into the parent object, so
		// the child pids and paths built below see "0".
		if (TextUtils.isEmpty(parent.nid)) {
			parent.nid = "0";
		}
		ApiResponse res = Api.callApi(null, "MFile.getNodeListV2", null,
				CommonUtils.asArray("nid", parent.nid, "check_update_key",
						updateKey), true, user);
		ArrayList<FileNode> output = null;
		try {
			JSONObject obj = Api.parseResponse(res, true, true);

			String newUpdateKey = "";
			if (obj.has("update_key")) {
				newUpdateKey = obj.getString("update_key");
			}

			// Children are rebuilt when the key changed or the server sent none: caller "k1" with
			// server "k1" gives null, while server "" gives a fresh list. updateKey must not be
			// null, since equals is called on it.
			if (!updateKey.equals(newUpdateKey) || newUpdateKey.equals("")) {

				JSONArray nodeArray = obj.getJSONArray("node_list");
				output = new ArrayList<FileNode>();
				for (int i = 0, len = nodeArray.length(); i < len; ++i) {
					FileNode child = GroupParser.parseNode(nodeArray.getJSONObject(i));
					child.pid = parent.nid;
					child.fullServerPath = GroupParser
							.buildFullPath(parent, child.name);
					child.update_key = newUpdateKey;
					// Entries named .360SysLib, compared ignoring case, are left out of the
					// result.
					if (child.name.compareToIgnoreCase(".360SysLib") != 0)
						output.add(child);
				}
			}

			return output;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * 创建文件夹
	 * 
	 * @param parent
	 *            父节点
	 * @param name
	 *            文件夹名字
	 */
	public static FileNode createDir(FileNode parent, String name, User user) {
		ApiResponse res = Api.callApi(null, "MFile.createDirByPid", null,
				CommonUtils.asArray("name", name, "parent_nid", parent.nid),
				true, user);
		try {
			return GroupParser.parseNode(Api.parseResponse(res, true));
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * 移动
	 * 
	 * @param nids
	 *            需要移动的文件
	 * @param toNid
	 *            目标nid
	 */
	public static void moveNodes(final String nids, String toNid, User user) {
		ApiResponse res = Api.callApi(null, "MFile.move", null,
				CommonUtils.asArray("nids", nids, "dst_nid", toNid), true, user);
		Api.parseResponse(res);
	}

	/**
	 * 重命名
	 */
	public static void renameNode(String nid, String name, User user) {
		ApiResponse res = Api.callApi(null, "MFile.rename", null,
				CommonUtils.asArray("nid", nid, "new_name", name), true, user);
		Api.parseResponse(res);
	}

	/**
	 * 删除
	 */
	public static boolean deleteNode(FileNode n, User user) {
		ApiResponse res = Api.callApi(null, "MFile.delete", null,
				CommonUtils.asArray("nids", n.nid), true, user);
		try {
			// errno is read straight from the raw body, so a body that is not JSON or has no errno
			// raises ApiException.
			int errno = new JSONObject(res.body).getInt("errno");
			// Codes 3008, 3007 and 3001 count as success along with 0. Any other code goes to
			// parseResponse, and false is returned only if that call does not throw.
			if (errno != 0 && 3008 != errno
					&& 3007 != errno && 3001 != errno) {
				// 其他错误码交由parseResponse处理
				Api.parseResponse(res, true);
				return false;
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}

		return true;
	}
}
