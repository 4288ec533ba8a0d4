/*
 * Wraps the photo sync calls: getting an upload address for an existing album or for one created
 * in the same call, registering an uploaded file, and getting a download address, plus helpers
 * that slice FileNode lists for batched requests. Every JSONException in parsing is rethrown as
 * ApiException.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SyncApi {
	/**
	 * maxItems caps joinNids; batchSize is the group size RecyclePhotosTask uses, so those 10-item
	 * ranges never reach the 300 cap.
	 */
	final static int maxItems = 300;
	static final int batchSize = 10;

	public static UploadJob getUploadAddr(String xid, String fileName,
			String fileSize, String createTime, String mTime, String hash,
			String sign, User user, ServiceProvider preload) {
		JSONObject resp = PhotoApiBase.callPhotoApiWithCallback(user, "Sync.getAddr",
				CommonUtils.asArray("xid", xid),
				CommonUtils.asArray("fname", fileName, "fsize", fileSize,
						"fctime", createTime, "fmtime", mTime, "fattr", "0",
						"fhash", hash, "fsum", sign),preload);
		try {
			UploadJob result = GroupParser.parseNodeUploadTask(resp);
			// The returned job and its node, if any, are stamped with the xid the caller passed.
			result.parentNid = xid;
			if (result.node != null) {
				result.node.xid = xid;
			}
			return result;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Synchronized on the SyncApi class, so concurrent callers create albums one at a time.
	 */
	public static synchronized UploadJob createXiangceAndGetAddr(String xcName,
			String fileName, String fileSize, String createTime,
			String mTime, String hash, String sign,
			User user, ServiceProvider preload) {
		JSONObject resp = PhotoApiBase.callPhotoApiWithCallback(user, "Sync.getAddr",
				CommonUtils.asArray("xid", "0"),
				CommonUtils.asArray("fname", fileName, "fsize", fileSize,
						"fctime", createTime, "fmtime", mTime, "fattr", "0",
						"fhash", hash, "fsum", sign, "is_create_xc", "1",
						"xc_name", xcName),preload);
		try {
			UploadJob result = GroupParser.parseNodeUploadTask(resp);
			// The new album's xid is taken from node_info.xid when node_info is a JSON object, and
			// from the top-level xid otherwise.
			String xid = resp.optString("xid");
			if (!resp.isNull("node_info")) {
				JSONObject nodeInfo = resp.optJSONObject("node_info");
				if (nodeInfo != null) {
					xid = nodeInfo.getString("xid");
				}
			}
			result.parentNid = xid;
			if (result.node != null) {
				result.node.xid = xid;
			}
			return result;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public static FileNode addPhotoFile(String tk, String etk, User user,
			String xid, ServiceProvider preload) {

		if (etk == null) {
			etk = "";
		}
		
		JSONObject resp = null;
		// "0".equals keeps a null xid safe and sends it to Photo.addFile; only xid "0" goes to
		// AllPhoto.addFile.
		if("0".equals(xid)){
			resp = PhotoApiBase.callPhotoApiWithCallback(user,
					"AllPhoto.addFile", CommonUtils.asArray("xid", xid),
					CommonUtils.asArray("tk", tk, "etk", etk), preload);
		}else{
			resp = PhotoApiBase.callPhotoApiWithCallback(user,
					"Photo.addFile", CommonUtils.asArray("xid", xid),
					CommonUtils.asArray("tk", tk, "etk", etk), preload);
		}

		try {
			FileNode node = GroupParser.parseSharedNode(resp);
			node.xid = xid;
			return node;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public static TransferJob getDownloadAddr(TransferJob preload, User user, ServiceProvider manager) {
		JSONObject resp = null;
		// gid must be non-null; gid "0" asks for an all-photos address with no xid.
		if(preload.gid.equals("0")){
			resp = PhotoApiBase.callPhotoApiWithCallback(user,
					"Sync.getDownloadAddrForAllPhoto", null,
					CommonUtils.asArray("nids", preload.nid), manager);
		}else{
			resp = PhotoApiBase.callPhotoApiWithCallback(user,
					"Sync.getDownloadAddr",
					CommonUtils.asArray("xid", preload.gid),
					CommonUtils.asArray("nids", preload.nid),manager);
		}

		try {
			return FileInfoParser.parseFileInfo(resp.getJSONObject("file_info"),preload);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Joins the nids from start up to end, or the list size if smaller, with "|", e.g. nids a, b,
	 * c with start 0 and end 2 give "a|b"; a positive maxItems stops after the item at offset
	 * maxItems.
	 */
	static String joinNids(List<FileNode> nodes, int start, int end, int maxItems) {
		StringBuilder nids = new StringBuilder();
		int size = nodes.size();
		for (int i = start; i < end && i < size; i++) {
			if (nids.length() > 0) {
				nids.append("|");
			}
			nids = nids.append(nodes.get(i).nid);
			if (maxItems > 0 && i - start >= maxItems) {
				break;
			}
		}
		return nids.toString();
	}

	static List<FileNode> subList(List<FileNode> nodes, int start, int end, int maxItems) {
		// end must not be less than start, since a negative capacity makes ArrayList throw;
		// maxItems 0 sets no cap.
		List<FileNode> subLists = new ArrayList<FileNode>(end - start);
		int size = nodes.size();
		for (int i = start; i < end && i < size; i++) {
			subLists.add(nodes.get(i));
			if (maxItems > 0 && i - start >= maxItems) {
				break;
			}
		}
		return subLists;
	}

}
