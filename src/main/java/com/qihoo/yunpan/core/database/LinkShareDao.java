/*
 * Keeps rows in the link_share_v1 table keyed by nid and tagged with an owner qid.
 * updateLinkShareList looks up each node's nid. For an existing row it only rewrites qid;
 * otherwise it inserts the node's ShareFileItem fields with type 6. qid is "0" when nobody is
 * logged in, and resetLinkShareOwner later gives those rows to a user.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.share.ShareFileItem;

import java.util.List;

public class LinkShareDao {

    public static void updateLinkShareList(List<FileNode> list,SQLiteDatabase db){
    	boolean isLogin = GlobalManager.getInstance().isLoggedIn();
        ContentValues values = new ContentValues();
        try {
            String qid = "0";
            // The owner is decided once, before the loop, and applies to every node in the list.
            if (isLogin)
                qid = GlobalManager.getInstance().getUser().userCenterUser.qid;
        	for(FileNode node:list){
        		values.clear();
        		String[] nidArgs = new String[]{String.valueOf(node.nid)};
        		Cursor cursor = db.query("link_share_v1", null, "nid = ?", nidArgs, null, null, null);
        		if (cursor != null && cursor.getCount() > 0) {
        			CommonUtils.buildContentValues(values,
        					"qid", qid);
        			db.update("link_share_v1", values, "nid = ?", nidArgs);
        		}
        		else {
        			// A node that is not a ShareFileItem throws here, and the outer catch ends
        			// processing of the remaining nodes.
        			ShareFileItem shareFileItem = (ShareFileItem) node;
        			CommonUtils.buildContentValues(values,
        					"share_link", shareFileItem.shortLink,
        					"cid", shareFileItem.clusterId, "code",
        					shareFileItem.code, "qid", qid,
        					"type", 6, "nid",
        					shareFileItem.nid);

        			db.insert("link_share_v1", null, values);
        		}
        		CommonUtils.closeCursor(cursor);
        	}

        } catch (Exception e) {
            // Exceptions are only printed; rows already written for earlier nodes stay in the
            // table.
            e.printStackTrace();
        }
    }

    public static final void resetLinkShareOwner(SQLiteDatabase db, User user) {
        ContentValues values = new ContentValues();
        values.put("qid", user.userCenterUser.qid);
        // Moves every row written while logged out (qid 0) to the given user's qid.
        db.update("link_share_v1", values, "qid= 0", null);
    }

    public int deleteLinkShare(long job, SQLiteDatabase db){
       // Returns the number of rows whose jobid matched.
       return db.delete("link_share_v1", "jobid=" + Long.toString(job), null);
    }
}
