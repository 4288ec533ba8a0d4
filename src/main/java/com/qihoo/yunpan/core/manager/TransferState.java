package com.qihoo.yunpan.core.manager;

/**
 * Two-value transfer phase kept by TransferNotificationManager: in progress or ended.
 */
public enum TransferState {
	// 传输中
	TRANSFER_BEING,
	// 传输结束
	TRANSFER_END;
}
