/*
 * Groups the ServerInfo addresses for the api, q, wapi, capi and file endpoints. Each is created
 * in the constructor, so callers can set host and ipList directly.
 */
package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.core.api2.ServerInfo;

public class YunpanUserConfig {
	public ServerInfo apiUrl;
	public ServerInfo qUrl;
	public ServerInfo wapiUrl;
	public ServerInfo capiUrl;
    public ServerInfo fileUrl;
	
	public YunpanUserConfig() {
		this.apiUrl = new ServerInfo();
		this.qUrl = new ServerInfo();
		this.wapiUrl = new ServerInfo();
		this.capiUrl = new ServerInfo();
        this.fileUrl = new ServerInfo();
	}
	
	/**
	 * Prints four of the five endpoints; fileUrl is left out, as it is in User's save, load and
	 * parcel code.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("YunpanUserConfig:").append('\n');
		sb.append("apiUrl=").append(apiUrl.toString()).append('\n');
		sb.append("capiUrl=").append(capiUrl.toString()).append('\n');
		sb.append("qUrl=").append(qUrl.toString()).append('\n');
		sb.append("wapiUrl=").append(wapiUrl.toString()).append('\n');
		return sb.toString();
	}
}
