/*
 * Holds a contact photo as raw bytes plus a primary flag, and writes it as a Base64 vCard PHOTO
 * line. Equality and hashing depend only on the bytes, never on the primary flag.
 */
package com.qihoo360.mobilesafe.businesscard.model;

import org.apache.commons.codec.binary.Base64;

import java.util.Arrays;

public class PhotoInfo extends Entity
{
	private byte[] binaryData;
	private int isPrimary = 0;
	
	public byte[] getBinaryData()
	{
	  return binaryData;
	}
	
	public void setBinaryData(byte[] binaryData)
	{
	  this.binaryData = binaryData;
	}
	
	public int getIsPrimary()
	{
	  return isPrimary;
	}
	
	public void setIsPrimary(int isPrimary)
	{
	  this.isPrimary = isPrimary;
	}
	
	@Override
	public String toVCardString() {
	        // Two CRLF pairs follow the encoded data, so the entry ends with a blank line.
	        return "PHOTO;ENCODING=BASE64:" + new String(Base64.encodeBase64(binaryData)) + "\r\n\r\n";
	}
	
	@Override
	public int hashCode() {
		// Using only the array length keeps hashCode consistent with equals, since equal arrays
		// have equal lengths; null data hashes to 0, and two null arrays also compare equal.
		return null == binaryData ? 0 : binaryData.length;
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof PhotoInfo)) return false;
		final PhotoInfo info = (PhotoInfo) o;		
		return Arrays.equals(binaryData, info.binaryData);
	}
}
