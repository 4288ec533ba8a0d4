package com.qihoo.yunpan.phone.activity;

/**
 * View states of the file chooser.
 */
enum ChoosePanFileViewState {
	
	// 列表
	List,
	
	// 过渡画面
	Progress,
	
	// 空
	Empty,
	
	// 网络错误
	NetError
	
}
