/*
 * Callback for the traffic warning: onContinue to proceed, onCancel to stop.
 */
package com.qihoo.yunpan.phone.helper.dialog;

public interface TrafficCallback {
	public void onContinue();

	public void onCancel();
}
