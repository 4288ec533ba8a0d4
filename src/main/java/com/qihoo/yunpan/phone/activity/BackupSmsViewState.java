package com.qihoo.yunpan.phone.activity;

/**
 * View states of the SMS backup screen.
 */
enum BackupSmsViewState {
	
	// 列表
	List,
	
	// 过度画面
	Progress,
	
	// 空
	Empty,
	
	// 网络异常
	NetError,
	
}
