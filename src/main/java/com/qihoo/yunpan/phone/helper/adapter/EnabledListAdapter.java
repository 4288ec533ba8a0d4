/*
 * Makes every row of a CloudDirAdapter list enabled, whatever its position.
 */
package com.qihoo.yunpan.phone.helper.adapter;

/**
 * 使所有项目均可选择
 * 
 */
public class EnabledListAdapter extends CloudDirAdapter {

	/**
	 * 若要使所有项目均可选择时重写此方法返回 true 
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
