/*
 * Kinds of address that HostSelector parses; TYPE_DIRECT gets the shorter failure timeout.
 */
package com.qihoo.yunpan.core.api2;

public enum HostType {

	TYPE_HOST, TYPE_DIRECT, TYPE_PROXY, TYPE_BACKUP
}
