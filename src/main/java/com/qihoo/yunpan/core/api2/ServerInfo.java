/*
 * Serializable holder for a server's host, IP list string and self value, with plain getters and
 * setters; toString prints all three fields.
 */
package com.qihoo.yunpan.core.api2;

import java.io.Serializable;

public class ServerInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 7797850905459804178L;
	public String host;
	public String ipList;
	public String self;

	@Override
	public String toString() {
		return "[host=" + host + ", iplist=" + ipList + ", self=" + self + "]";
	}
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getIpList() {
		return ipList;
	}

	public void setIpList(String ipList) {
		this.ipList = ipList;
	}

	public String getSelf() {
		return self;
	}

	public void setSelf(String self) {
		this.self = self;
	}

}
