/*
 * Reports the result of a sign task in GroupMainActivity; failures go to the activity's error
 * handling.
 */
package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class GroupMainSignCallback implements SimpleTaskCallback {
	
	final GroupMainActivity owner;
	
	GroupMainSignCallback(GroupMainActivity owner){
		this.owner = owner;
	}

	@Override
	public Object taskFinished(Object data) {
		// The result is parsed from its string form as a long, so a boxed number or a digit string
		// works alike. Zero shows no toast; any other amount is formatted in KB or MB.
		long space = Long.parseLong(String.valueOf(data));
		if(space!=0){	
			CommonUtils.showToast(owner.activity, owner.activity.getString(R.string.group_sign_success, CommonUtils.formatFileSizeKbMb(space)));
		}
		return null;
	}

	@Override
	public Object taskFailed(Object data) {
		owner.processErrorData(data);
		return null;
	}

}
