/*
 * Plain holder for one action entry: a resource id, display text, an index and an Intent. Each has
 * its own setter and getter, and none of them checks or converts the value.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.Intent;

public class ActionEntry {
	private int resId;
	private String text;
	private int index;
	private Intent intent;

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return this.resId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return this.intent;
	}
}
