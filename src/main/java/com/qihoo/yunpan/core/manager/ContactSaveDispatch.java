/*
 * Reports a success flag to a callback, then stores each phone string from the supplied list as a
 * contact record in the owner's session database.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.database.UserConstantsDb;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class ContactSaveDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 是否成功 */
	final boolean succeeded;
	/** 联系人列表 */
	final ArrayList contacts;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param succeeded
	 *            是否成功
	 * @param list
	 *            联系人列表
	 */
	ContactSaveDispatch(NodeManager owner, SimpleTaskCallback listener, boolean succeeded,
			ArrayList list) {
		this.owner = owner;
		this.listener = listener;
		this.succeeded = succeeded;
		this.contacts = list;
	}

	@Override
	public void run() {
		// The callback hears the flag before any record is written, and the records are written
		// whatever the flag says.
		listener.taskFinished(succeeded);
		// 逐个写入本地联系人记录
		for (String ph : (ArrayList<String>) contacts) {
			// Each list element is cast to String as the loop reads it, so a non-String entry
			// stops the loop with a ClassCastException.
			UserContactInfo uci = new UserContactInfo();
			uci.phone = ph;
			UserConstantsDb.upsert(owner.session.dataStore.getDatabase(), uci);
		}
	}

}
