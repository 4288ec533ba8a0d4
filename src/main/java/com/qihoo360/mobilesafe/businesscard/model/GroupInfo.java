/*
 * Contact group name that renders as one vCard X-GROUP line and compares by name, ignoring case.
 */
package com.qihoo360.mobilesafe.businesscard.model;

import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

public class GroupInfo extends Entity {
	
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "name:" + name;
	}

	@Override
	public String toVCardString() {
		StringBuilder sb = new StringBuilder();
        // A missing name gives an empty string, and "Friends" gives "X-GROUP:Friends\r\n". A name
        // that is not printable ASCII is written as quoted-printable UTF-8.
        if (!DataUtils.isEmpty(name)) {
	        sb.append("X-GROUP");
			if (DataUtils.containsOnlyNonCrLfPrintableAscii(name)) {
				sb.append(":").append(name);
			} else {
				sb.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:");
				sb.append(DataUtils.qpEncoding(name));
			}
			sb.append("\r\n");
        }
        
        return sb.toString();
	}
	
    @Override
    public int hashCode() {
        return DataUtils.isEmpty(name) ? 0 : caseInsensitiveHash(name);
    }
    
    @Override
    public boolean equals(Object object) {
    	
    	boolean flag = false;
    	if (object instanceof GroupInfo) {
    		GroupInfo gi = (GroupInfo) object;
    		// A null name equals only another null name; empty and null names both hash to 0.
    		if (name != null) {
    			flag = name.equalsIgnoreCase(gi.name);
    		} else if (gi.name == null) {
    			flag = true;
    		}
    	}
    	
    	return flag;
    }

}
