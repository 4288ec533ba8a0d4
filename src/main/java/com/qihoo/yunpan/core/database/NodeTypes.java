/*
 * Integer values stored in the type column to tell files from directories.
 */
package com.qihoo.yunpan.core.database;

public final class NodeTypes
{
	public static final int TYPE_FILE = 0;
	public static final int TYPE_DIR = 1;
}
