/*
 * Sends photo nodes to the recycle bin in batches of ten through AllPhoto.recycleByNid, using the
 * first node's xid as the source for every batch. Each item in a batch's response list is checked,
 * and any nonzero errno fails the whole batch. Nodes from successful batches are collected and
 * returned, failed batches are skipped, and the last error is thrown only if no batch succeeded.
 */
package com.qihoo.yunpan.core.api2;

import android.util.Pair;

import com.qihoo.yunpan.album.model.Callback;
import com.qihoo.yunpan.album.model.TaskLoader;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecycleNodesTask implements TaskLoader {
	private List<FileNode> nodes;

	public RecycleNodesTask(List<FileNode> nodes) {
		this.nodes = nodes;
	}

	private void recycleByNid(User user, String src_xid, String nids) throws JSONException {
		JSONObject ret = PhotoApiBase.callPhotoApiPost(user,
				"AllPhoto.recycleByNid",
				CommonUtils.asArray("xid", "0", "src_xid", src_xid),
				CommonUtils.asArray("nids", nids));
		// A response with no list is accepted as success.
		JSONArray nodes = ret.optJSONArray("list");
		for (int i = 0; nodes != null && i < nodes.length(); i++) {
			JSONObject obj = nodes.getJSONObject(i);
			int errno = obj.optInt("errno");
			// The first failing item raises an ApiException carrying its errno and errmsg, so none
			// of that batch's nodes are added to the results, even ones that succeeded.
			if (errno != 0) {
				ApiResponse xRet = new ApiResponse();
				xRet.errorCode = errno;
				xRet.errorMessage = obj.optString("errmsg");

				throw new ApiException(xRet);
			}
		}
	}

	@Override
	public Object load(User user, Callback callback) {
		// With no nodes, src_xid is "0" and the loop does not run, so an empty list is returned.
		String src_xid = nodes.size() > 0 ? nodes.get(0).xid : "0";
		ArrayList<FileNode> results = new ArrayList<FileNode>();
		ApiException err = null;
		int size = nodes.size();
		for (int i = 0; i < size; i += 10) {
			if (callback.isCompleted())
				return results;

			int end = ((i + 10) > size) ? size : (i + 10);

			String nids = SyncApi.joinNids(nodes, i, end, 300);
			// An empty nid string ends the loop, so any later batches are skipped.
			if (nids.isEmpty())
				break;
			// Taken from the same index range as the joined nids, so results record exactly this
			// batch's nodes once it succeeds.
			List<FileNode> tempNids = SyncApi.subList(nodes, i, end, 0);
			try {
				recycleByNid(user, src_xid, nids);
				results.addAll(tempNids);
			} catch (Exception e) {
				if (e instanceof ApiException) {
					err = (ApiException) e;
				} else {
					err = new ApiException(e);
				}
			}
			callback.onResult(new Pair<Integer, Integer>(end, size));
		}

		if (nodes.size() != 0) {
			if (results.size() == 0 && err != null)
				throw err;
		}
		return results;
	}
}
