/*
 * Serializable handle pairing a type number with the key TempListStore files a list under.
 */
package com.qihoo.yunpan.core.util;

import java.io.Serializable;

/**
 * @see {@link TempListStore}
 */
public class ListToken implements Serializable {

	int type;
	String key;

	public ListToken(int type, String key) {
		this.type = type;
		this.key = key;
	}
}
