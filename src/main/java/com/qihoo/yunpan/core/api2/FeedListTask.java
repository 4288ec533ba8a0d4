/*
 * Loads one feed by id through the photo API's Feed.getFeed call and turns each entry of the
 * response's "list" array into a ShareTarget. It returns the entries that parse to non-null
 * results in an ArrayList.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedListTask implements Creator {
	
	private int commentLimit;
	private String feedId;
	public FeedListTask(String id, int commentLimit) {
		this.feedId = id;
		this.commentLimit = commentLimit;
	}

	@Override
	public Object create(User u) throws JSONException {
		// The format value is a JSON string that embeds commentLimit, so 5 gives
		// {"Feed_Comment":{"comment_limit":5,"like_limit":1}}; feed_id goes into both parameter
		// arrays.
		JSONArray exception = PhotoApiBase.getJsonArray(PhotoApiBase.callPhotoApiPost(u, "Feed.getFeed",CommonUtils.asArray("feed_id",feedId),CommonUtils.asArray("feed_id",feedId, "format","{\"Feed_Comment\":{\"comment_limit\":"+commentLimit+",\"like_limit\":1}}")), "list");
		ArrayList<ShareTarget> p = new ArrayList<ShareTarget>();
		int index = 0;
		// Entries that parseFeed returns as null are dropped, so the list can be shorter than the
		// array.
		for (int i = exception.length(); index < i; ++index) {
			ShareTarget feedItem = GroupParser.parseFeed(exception.getJSONObject(index));
			if (feedItem != null) {
				p.add(feedItem);
			}
		}
		return p;
	}
}
