package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;

/**
 * Memory cache whose keys have the rtick and sign parameters removed, so one image under freshly
 * signed URLs maps to one entry.
 */
public class SignedUrlMemoryCache extends com.b.a.a.b.a.a {
	public SignedUrlMemoryCache(int i) {
		super(i);
	}

	@Override
	public boolean a(String s, Bitmap bitmap) {
		boolean ret = false;
		// An IndexOutOfBoundsException from the parent put is swallowed and reported as false.
		try {
			ret = super.a(stripVolatileParams(s), bitmap);
		} catch (IndexOutOfBoundsException ex) {
		}
		return ret;
	}

	@Override
	public Bitmap a(String s) {
		return super.a(stripVolatileParams(s));
	}

	/**
	 * Removes "rtick=...&" and then "sign=...&". A parameter with no trailing '&' is kept, e.g.
	 * "a?sign=x" stays unchanged while "a?sign=x&b=1" becomes "a?b=1".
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
