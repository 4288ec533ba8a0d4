/*
 * Decides in its constructor whether an action may go ahead on the current network. The dialog and
 * callback fields are package-visible so the three Traffic listeners can dismiss and clear the
 * dialog and report onContinue or onCancel.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.Context;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

public class TrafficWarningHelper {
	private Context context;
	Dialog dialog;
	TrafficCallback callback;

	public TrafficWarningHelper(Context context, GlobalManager manager, int action_id, int icon_res_id, TrafficCallback callback) {
		this.context = context;
		this.callback = callback;

		// With no network only a toast is shown, and the callback is never called.
		if (!NetworkMonitor.isConnected(this.context)) {
			CommonUtils.showToastRes(context, R.string.network_disabled);
		} else if (NetworkMonitor.isConnected(this.context)
		   && NetworkMonitor.isMobile(this.context) 
		   && (!manager.isLoggedIn() || manager.getSession().taskHelper.isPhoneTrafficWarning())) {
			String action = this.context.getString(action_id);
			showWarning(action, icon_res_id);
		} else if (this.callback != null) {
			this.callback.onContinue();
		}
	}

	private void showWarning(String action, int icon_res_id) {
		// The dialog text includes the action's string, and its buttons are wired to this helper
		// through the continue and cancel listeners.
		Dialog dlg = (new DialogFactory()).createDoubleVerticalDialog(context, 
				-1,
				context.getString(R.string.phone_traffic_warning), 
				context.getString(R.string.phone_traffic_prompt, action), icon_res_id, 
				new TrafficContinueClickListener(this), 
				R.string.cancel, new TrafficCancelClickListener(this), true, null);
		this.dialog = dlg;
		// Cancels outside the buttons go through TrafficCancelDialogListener, which reports
		// onCancel but does not null the dialog field.
		this.dialog.setOnCancelListener(new TrafficCancelDialogListener(this));
		this.dialog.show();
	}
}
