/*
 * Serializable record of a cached item's url, path, hash, texts and a count; the fixed
 * serialVersionUID keeps stored copies readable.
 */
package com.qihoo.yunpan.core.beans;

import java.io.Serializable;

public class CachedInfo implements Serializable{

	private static final long serialVersionUID = -7386792169865071011L;
	public String url;
	public String path;
	public String hash;
	public String remark;
	public String title;
	public String summary;
	public int count;
}
