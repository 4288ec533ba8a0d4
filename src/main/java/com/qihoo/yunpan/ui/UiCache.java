/*
 * Keeps one static, untyped ArrayList shared process-wide, presized for 500 elements.
 */
package com.qihoo.yunpan.ui;

import java.util.ArrayList;

public final class UiCache {

	public final static ArrayList items = new ArrayList(500);
}
