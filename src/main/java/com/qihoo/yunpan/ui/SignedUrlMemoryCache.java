/*
 * Wraps a FIFO size-limited bitmap cache so that keys differing only in rtick= and sign= share one
 * entry; put and get both strip them first.
 */
package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;

public class SignedUrlMemoryCache extends com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache {
	public SignedUrlMemoryCache(int i) {
		super(i);
	}

	@Override
	public boolean put(String s, Bitmap bitmap) {
		boolean ret = false;
		try {
			// An IndexOutOfBoundsException from the parent put is swallowed and reported as false.
			ret = super.put(stripVolatileParams(s), bitmap);
		} catch (IndexOutOfBoundsException ex) {
		}
		return ret;
	}

	@Override
	public Bitmap get(String s) {
		return super.get(stripVolatileParams(s));
	}

	/**
	 * A parameter is removed only with a following &, e.g. "a?rtick=1&sign=x&id=5" becomes
	 * "a?id=5"; a trailing one stays.
	 */
	private static String stripVolatileParams(String s) {
		StringBuilder sb = new StringBuilder(s);
		int first = sb.indexOf("rtick=");
		if (first != -1) {
			int second = sb.indexOf("&", first);
			if (second != -1) {
				second += 1;
				sb.delete(first, second);
			}
		}
		int third = sb.indexOf("sign=");
		if (third != -1) {
			int forth = sb.indexOf("&", third);
			if (forth != -1) {
				forth += 1;
				sb.delete(third, forth);
			}
		}
		return sb.toString();
	}
}
