/*
 * Holds the header values read from a signature file: a package-name hash, a flag bitmask, a level
 * and a string value, with bit tests for four flags. Two factories build kind-tagged entries from
 * a package name alone. Kind two has all four flags set and kind one has none; both use level 0
 * and an empty value.
 */
package com.qihoo360.accounts.sso.signature;

public class CertInfo {
	
	/**
	 * Each constant is a single bit, so combined flags can be tested independently; all four
	 * together make 15.
	 */
	public static final int FLAG_A = 1;
	public static final int FLAG_B = 2;
	public static final int FLAG_C = 4;
	public static final int FLAG_D = 8;
	
	private static final int KIND_ONE = 1;
	private static final int KIND_TWO = 2;
	
	private final int hash;
	
	private final int flags;
	
	private final int level;
	
	private final String value;
	
	/**
	 * Stays 0 for instances made by the public constructor, so both isKind checks return false for
	 * them.
	 */
	private int kind = 0;

	public CertInfo(int hash, int flags, int level, String value) {
		this.hash = hash;
		this.flags = flags;
		this.level = level;
		this.value = value;
	}
	
	public static CertInfo createKindTwo(String packageName){
		if (packageName == null) return null;
		// The flags here are 1|2|4|8 = 15, so every hasFlag check returns true.
		CertInfo info = new CertInfo(packageName.hashCode(), CertInfo.FLAG_A | CertInfo.FLAG_B | CertInfo.FLAG_C | CertInfo.FLAG_D, 0, "");
		info.kind = KIND_TWO;
		return info;
	}
	
	public static CertInfo createKindOne(String packageName){
		if (packageName == null) return null;
		CertInfo info = new CertInfo(packageName.hashCode(), 0, 0, "");
		info.kind = KIND_ONE;
		return info;
	}
	
	public int getHash() {
		return hash;
	}

	public int getFlags() {
		return flags;
	}
	
	public int getLevel() {
		return level;
	}
	
	public String getValue() {
		return value;
	}
	
	public boolean hasFlagA(){
		return (flags & FLAG_A) != 0;
	}
	
	public boolean hasFlagB(){
		return (flags & FLAG_B) != 0;
	}

	public boolean hasFlagC(){
		return (flags & FLAG_C) != 0;
	}
	
	public boolean hasFlagD(){
		return (flags & FLAG_D) != 0;
	}
	
	public boolean isKindOne(){
		return (kind & KIND_ONE) != 0;
	}
	
	public boolean isKindTwo(){
		return (kind & KIND_TWO) != 0;
	}
	
	/**
	 * A static form for testing a raw flags value without an instance. For example, 3 has flag A,
	 * while 2 does not.
	 */
	public static final boolean hasFlagA(final int flags){
		return (flags & FLAG_A) != 0;
	}
	
}
