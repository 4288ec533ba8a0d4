package com.qihoo.alliance;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 拉起结果
 */
public class AwakeResult {
	/**
	 * One entry per counted start. The launcher passes null rather than an empty result.
	 */
	public List<AppInfo> appInfos = new ArrayList<AppInfo>();
}
