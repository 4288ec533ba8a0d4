/*
 * Asks the photo API's Video.getPlayUrl for the video's nid and returns what
 * GroupParser.parseDownloadUrl extracts from the response.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayUrlTask implements Creator {
	private FileNode video;

	public VideoPlayUrlTask(FileNode f) {
		this.video = f;
	}

	@Override
	public Object create(User u) {
		JSONObject obj = PhotoApiBase.callPhotoApi(u, "Video.getPlayUrl",
				CommonUtils.asArray(new String[] { "nid", video.nid }), null);
		try {
			// A JSONException from parsing is wrapped in ApiException, so create declares no
			// checked exception.
			return GroupParser.parseDownloadUrl(obj);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
}
