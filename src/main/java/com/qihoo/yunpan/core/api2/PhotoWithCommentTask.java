/*
 * Loads one page of an album's photos with Photo.getList. In the same buildParams call it fetches
 * comment messages for those photos through Comment.getMultiMessages with count 5 and stores them
 * in the result under _comment_list. parseResponse rebuilds the photos and passes both arrays to
 * buildPhotoComments, which pairs each photo with the entries whose xid_nid matches it.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.album.model.PhotoDetail;
import com.qihoo.yunpan.album.model.UserInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoWithCommentTask implements JsonRequest {
	public PhotoWithCommentTask(AlbumInfo album, int start, int count) {
		this.album = album;
		this.start = start;
		this.count = count;
	}

	private int start;
	private int count;
	private AlbumInfo album;

	@Override
	public String getUrl() {
		// The cache name encodes album and page, so album "a1" with start 0 and count 20 gives
		// "xiangce_photo_with_comment_xida1_0_20".
		return "xiangce_photo_with_comment_xid" + this.album.albumId + "_"
				+ String.valueOf(this.start) + "_" + String.valueOf(this.count);
	}

	@Override
	public JSONObject buildParams(User user, String updateKey) {
		JSONObject result = PhotoApiBase.callPhotoApi(user,
				"Photo.getList",
				CommonUtils.asArray("xid", this.album.albumId, "start",
						String.valueOf(this.start), "count",
						String.valueOf(this.count), "need_show_name", "1",
						"check_update_key", updateKey), null);
		String key = result.optString("update_key");
		// A matching update key returns null before the comment request is made.
		if (!TextUtils.isEmpty(key) && key.equals(updateKey)) {
			return null;
		}
		try {
			// Topics are "albumId-nid" joined by |, so nids 5 and 9 in album a1 give "a1-5|a1-9".
			ArrayList<FileNode> nodes = GroupParser.parseFileNodes(
					PhotoApiBase.getJsonArray(result, "list"), true);
			String nids = "";
			for (FileNode node : nodes) {
				if (nids.length() > 0) {
					nids += "|";
				}
				nids += this.album.albumId + "-" + node.nid;
			}
			result.put("_comment_list", PhotoApiBase.getJsonArray(
					PhotoApiBase.callPhotoApiPost(user,
							"Comment.getMultiMessages",
							CommonUtils.asArray("count", "5"),
							CommonUtils.asArray(
									"topics", nids, "type", "photo")), "list"));
		} catch (Exception e) {
		}
		return result;
	}

	public static ArrayList<PhotoDetail> buildPhotoComments(
			ArrayList<FileNode> nodes, JSONArray comments) {
		// One detail per node is created first, in node order, each with an empty list, so photos
		// without comments still appear.
		ArrayList<PhotoDetail> list = new ArrayList<PhotoDetail>();
		for (FileNode node : nodes) {
			PhotoDetail detail = new PhotoDetail();
			detail.photo = node;
			detail.likers = new ArrayList<UserInfo>();
			list.add(detail);
		}

		int len = comments.length();
		for (int i = 0; i < len; ++i) {
			try {
				JSONObject item = comments.getJSONObject(i);
				String pid = item.optString("xid_nid");
				if (TextUtils.isEmpty(pid)) {
					continue;
				}
				PhotoDetail detail = null;
				for (PhotoDetail d : list) {
					// Matching uses each photo's own xid and nid, compared against the entry's
					// xid_nid string in a linear search.
					String mpid = d.photo.xid + "-" + d.photo.nid;
					if (pid.equals(mpid)) {
						detail = d;
						break;
					}
				}
				// Entries with no xid_nid or no matching photo are skipped; a failure on one entry
				// only skips that entry.
				if (null == detail) {
					continue;
				}
				JSONArray likers = item.optJSONArray("list");
				// A missing list array adds nothing to the detail.
				for (int j = 0; null != likers && j < likers.length(); ++j) {
					UserInfo info = GroupParser.parseComment(likers
							.getJSONObject(j));
					detail.likers.add(info);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	@Override
	public Object parseResponse(JSONObject result) throws JSONException {
		JSONArray photos = PhotoApiBase.getJsonArray(result, "list");
		JSONArray comments = PhotoApiBase
				.getJsonArray(result, "_comment_list");
		return buildPhotoComments(GroupParser.parseFileNodes(photos, true),
				comments);
	}
}
