/*
 * Defines a final class with no fields and an empty public constructor.
 */
package com.qihoo.yunpan.ui;

public final class EmptyHolder {
	public EmptyHolder() {
	}

}
