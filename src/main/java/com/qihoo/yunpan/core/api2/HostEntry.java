/*
 * One candidate server address and its kind, as built by HostSelector.parseHostList.
 */
package com.qihoo.yunpan.core.api2;

public class HostEntry
{

	public String value;
	public HostType type;

	public HostEntry()
	{
	}

	@Override
	public String toString()
	{
		return "[value=" + value + ", type=" + type.toString() + "]";
	}
}
