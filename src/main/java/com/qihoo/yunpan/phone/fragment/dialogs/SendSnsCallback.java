/*
 * Reports the outcome of an album feed share with a toast. A finished share shows a fixed success
 * message. A failed one shows the album manager's error text for the failure object. Both methods
 * return null.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class SendSnsCallback implements SimpleTaskCallback
{
	final ShareDialog owner;
	
	SendSnsCallback(ShareDialog parent)
	{
		owner = parent;
	}

	@Override
	public Object taskFinished(Object object) {
		CommonUtils.showToastRes(owner.mContext, R.string.send_sns_suc);
		return null;
	}

	@Override
	public Object taskFailed(Object object) {
		String errorMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(object);
		CommonUtils.showToast(owner.mContext, errorMessage);
		return null;
	}
	
}
