/*
 * Holds an UploadJob with a position and a name; index defaults to -1 and name to empty.
 */
package com.qihoo.yunpan.core.beans.event;

public class UploadEntry {

	public UploadJob job ;
	public int index = -1 ;
	public String name ="";
	
}
