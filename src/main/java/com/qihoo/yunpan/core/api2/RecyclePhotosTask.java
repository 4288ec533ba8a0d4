/*
 * Recycles photos in batches, from one album or from the all-photos view. load splits the queued
 * FileNodes into groups of SyncApi.batchSize, sends each group's joined nids through
 * recyclePhotos, and reports progress to the callback after each batch. Nodes from successful
 * batches are returned, and a failed batch only records its error.
 */
package com.qihoo.yunpan.core.api2;

import android.util.Pair;

import com.qihoo.yunpan.album.model.AlbumInfo;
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

public class RecyclePhotosTask implements TaskLoader {
	private AlbumInfo xiangce;
	private List<FileNode> items = new ArrayList<FileNode>();

	public RecyclePhotosTask(AlbumInfo xiangce, FileNode photo) {
		this.xiangce = xiangce;
		this.items.add(photo);
	}

	public RecyclePhotosTask(AlbumInfo xiangce, List<FileNode> photos) {
		this.xiangce = xiangce;
		this.items.addAll(photos);
	}

	/**
	 * Throws an ApiException carrying the errno and errmsg of the first entry in the response's
	 * list with a nonzero errno; a response without a list passes without checks.
	 */
	public void recyclePhotos(User user, String nids) throws JSONException {
		JSONObject resp = null;
		// When AlbumInfo.isEmpty holds, AllPhoto.recycle is called without an xid; otherwise
		// Photo.recycle gets the album's xid.
		if (AlbumInfo.isEmpty(xiangce)) {
			resp = PhotoApiBase.callPhotoApiPost(user, "AllPhoto.recycle", null, CommonUtils.asArray("nids",nids));
		} else {
			resp = PhotoApiBase.callPhotoApiPost(user, "Photo.recycle", CommonUtils.asArray("xid", xiangce.albumId), CommonUtils.asArray("nids",nids));
		}
		JSONArray results = resp.optJSONArray("list");
		for (int i = 0; results != null && i < results.length(); i++) {
			JSONObject result = results.getJSONObject(i);
			int errno = result.optInt("errno");
			if (errno != 0) {
				ApiResponse response = new ApiResponse();
				response.errorCode = errno;
				response.errorMessage = result.optString("errmsg");
				throw new ApiException(response);
			}
		}
	}

	@Override
	public Object load(User user, Callback callback) {
		ApiException httpException = null;
		List<FileNode> transferJobs = new ArrayList<FileNode>();
		int index = 0;
		int size = items.size();
		// With 25 items and batches of 10, batches cover 0–10, 10–20 and 20–25, and the callback
		// gets (10,25), (20,25) and (25,25).
		for (int i = 0; i < size; i += SyncApi.batchSize) {
			// Once the callback reports completion, only the nodes recycled so far are returned.
			if (callback.isCompleted()) {
				return transferJobs;
			}
			int end = i + SyncApi.batchSize > size ? size : i + SyncApi.batchSize;
			String nids = SyncApi.joinNids(items, i, end, SyncApi.maxItems);
			if (nids.isEmpty()) {
				break;
			}

			List<FileNode> currentList = SyncApi.subList(items, i, end, 0);
			try {
				recyclePhotos(user, nids);
				transferJobs.addAll(currentList);
			} catch (Exception e) {
				if (e instanceof ApiException) {
					httpException = (ApiException) e;
				} else {
					httpException = new ApiException(e);
				}
			}
			index = end;
			callback.onResult(new Pair<Integer, Integer>(index, size));
		}
		// The last error is thrown only when nothing at all was recycled; partial success returns
		// the recycled nodes and drops the error.
		if (items.size() != 0 && transferJobs.size() == 0
				&& httpException != null) {
			throw httpException;
		}
		return transferJobs;
	}
}
