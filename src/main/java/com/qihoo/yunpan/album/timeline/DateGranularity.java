package com.qihoo.yunpan.album.timeline;

/**
 * The order of these constants is DAY, MONTH, YEAR, which the comments on the mode parameters
 * describe as 0, 1 and 2.
 */
public enum DateGranularity {
	DAY, // 天
	MONTH, // 月
	YEAR
	// 年 
}
