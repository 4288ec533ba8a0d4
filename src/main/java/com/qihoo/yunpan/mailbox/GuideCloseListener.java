/*
 * Click listener that closes the guide screen by calling its finish method.
 */
package com.qihoo.yunpan.mailbox;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {

	final MailBoxGuide guide;

	GuideCloseListener(MailBoxGuide own) {
		guide = own;
	}

	@Override
	public void onClick(View v) {
		guide.finish();
	}

}
