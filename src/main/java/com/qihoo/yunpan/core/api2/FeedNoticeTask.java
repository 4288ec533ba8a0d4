/*
 * Returns locally stored comment notices with feed details attached. When xid is empty, create
 * first loads notices from the server through NoticeListLoader and stores them with ChatDao. It
 * then reads up to limit rows for xid from the local table. Each row's feedItem is filled by
 * fetchFeedItem, which queries Feed.getFeed and picks the item class by the feed's "src".
 */
package com.qihoo.yunpan.core.api2;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedNoticeTask implements Creator {

	private SQLiteDatabase db;
	private String xid;
	private int limit;
	/**
	 * When true, a failed refresh is only printed and the local rows are still returned; when
	 * false, it is rethrown as ApiException.
	 */
	private boolean promote;

	public FeedNoticeTask(SQLiteDatabase db, String xid, int limit, boolean promote) {
		this.db = db;
		this.xid = xid;
		this.limit = limit;
		this.promote = promote;
	}

	@Override
	public Object create(User user) {
		List<CommentItem> itemsFromLocal = null;

		if (TextUtils.isEmpty(xid)) {
			try {
				List<CommentItem> itemsFromNet = NoticeListLoader.loadNotices(db, user);
				ChatDao.getInstance().insertPracomInfos(db, itemsFromNet);
			}
			catch (Exception e) {
				if (!promote) {
					throw new ApiException(e);
				}
				else {
					e.printStackTrace();
				}
			}
		}

		itemsFromLocal = ChatDao.getInstance().getPracomInfos(db, xid, limit);

		// 加载详情
		for (CommentItem item : itemsFromLocal) {
			// A failed detail fetch leaves that row's feedItem unchanged, and the loop goes on.
			try {
				item.feedItem = fetchFeedItem(user, item.feedId);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		return itemsFromLocal;

	}

	private FeedItem fetchFeedItem(User user, String feedId) throws JSONException {
		FeedItem item = null;
		JSONArray jsonArr = NoticeApi.callPhotoApiPlain(user, "Feed.getFeed", CommonUtils.asArray("feed_id", feedId), CommonUtils.asArray("feed_id", feedId,
				"format", "{\"Feed_Comment\":{\"comment_limit\":" + String.valueOf(0) + ",\"like_limit\":0}}")).getJSONArray("list");

		if (null != jsonArr) {
			JSONObject json = jsonArr.getJSONObject(0);
			String src = json.getString("src");

			// Only the first list element and the feed's first node are used; xc and yunpan both
			// give a NodeFeedItem, and any other src returns null.
			if (src.equals("article")) {
				item = new ArticleFeedItem(json.getString("postscript"));
			}
			else if (src.equals("xc")) {
				ShareTarget feed = GroupParser.parseFeed(json);
				FileNode file = null != feed ? feed.items.get(0) : null;
				item = new NodeFeedItem(file);
			}
			else if (src.equals("yunpan")) {
				ShareTarget feed = GroupParser.parseFeed(json);
				FileNode file = null != feed ? feed.items.get(0) : null;
				item = new NodeFeedItem(file);
			}
		}
		return item;
	}

}
