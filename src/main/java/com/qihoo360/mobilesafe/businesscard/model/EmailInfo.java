/*
 * Email entry of a contact that holds type, address, label and primary flag, and renders itself as
 * one vCard EMAIL line. Equality and hashing go by address alone and ignore case, so addresses
 * that differ only in case collapse into one in hash-based collections.
 */
package com.qihoo360.mobilesafe.businesscard.model;

import android.provider.ContactsContract.CommonDataKinds;

import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

public class EmailInfo extends Entity {
	
	private int type;
	
	private String address;
	
	private int isPrimary ;//0=非主要，1=主要

	private String label;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIsPrimary() {
		return isPrimary;
	}

	public void setIsPrimary(int isPrimary) {
		this.isPrimary = isPrimary;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return "{type:" + type + ", address:" + address + ", label:" + label
				+ ", isPrimary:" + isPrimary +"}";
	}

	@Override
	public String toVCardString() {
		StringBuilder sb = new StringBuilder();
		
        // An empty address gives an empty string, so the entry emits no line.
        if (!DataUtils.isEmpty(address)) {
        	sb.append("EMAIL");
	        switch (type) {
	        case CommonDataKinds.Email.TYPE_HOME:
	        	sb.append(";HOME");
	        	break;
	        case CommonDataKinds.Email.TYPE_WORK:
	        	sb.append(";WORK");
	        	break;
	        case CommonDataKinds.Email.TYPE_MOBILE:
	        	sb.append(";MOBILE");
	        	break;
	        case CommonDataKinds.Email.TYPE_CUSTOM:
	        	if (!DataUtils.isEmpty(label)) {
	        		sb.append(";X-").append(label);
	        	}
	        	break;
	        default:
	            break;
	        }
	        
			// An address with non-printable or non-ASCII characters is written as UTF-8
			// quoted-printable.
			if (DataUtils.containsOnlyNonCrLfPrintableAscii(address)) {
				sb.append(":").append(address);
			} else {
				sb.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:");
				sb.append(DataUtils.qpEncoding(address));
			}
			sb.append("\r\n");
        }
        
        return sb.toString();
	}
	
    @Override
    public int hashCode() {
        // Hash agrees with the case-insensitive comparison used in equals.
        return DataUtils.isEmpty(address) ? 0 : caseInsensitiveHash(address);
    }
	
	@Override
	public boolean equals(Object object) {
		
		boolean flag = false;
		if (object instanceof EmailInfo) {
			EmailInfo other = (EmailInfo)object;
			// Two null addresses count as equal; a null and a non-null address do not.
			if (address != null) {
				flag = address.equalsIgnoreCase(other.address);
			} else if (other.address == null) {
				flag = true;
			}
		}
		
		return flag;
	}

}
