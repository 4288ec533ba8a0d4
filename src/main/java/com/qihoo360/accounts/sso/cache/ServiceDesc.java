/*
 * An immutable description of one service package: its two version numbers, its install, modify
 * and creation times, plus a mutable flags field. Equality and hashing use only the package name,
 * so two descriptions of the same package with different versions count as equal in sets and maps.
 */
package com.qihoo360.accounts.sso.cache;

public class ServiceDesc {
	
	public final String packageName;
	
	public final int version;
	
	/**
	 * QihooServicesCache fills this from the second part of the "m-n" version string, which must
	 * be 1 there.
	 */
	public final int required;
	
    public final long installTime;
    
    public final long modifyTime;
    
    public final long createTime;
	
	/**
	 * Not final and not set by the constructor, so it starts at 0 and plays no part in equals or
	 * hashCode.
	 */
	public int flags;
	
	public ServiceDesc(String packageName, int version, int required, long installTime, long modifyTime, long createTime){
		// Rejected here because hashCode and equals dereference packageName without a null check.
		if (packageName == null){
			throw new IllegalArgumentException("packageName cannot be null");
		}
		this.packageName = packageName;
		this.version = version;
		this.required = required;
		this.installTime = installTime;
		this.modifyTime = modifyTime;
		this.createTime = createTime;
	}
	
	@Override
    public int hashCode() {
        return packageName.hashCode();
    }
	
    @Override
    public boolean equals(Object a) {
        return a == this
               || (a instanceof ServiceDesc
                   && packageName.equals(((ServiceDesc) a).packageName));
    }
    
    @Override
    public String toString() {
        return "Desc {"
                + "packageName=" + packageName
                + ", ver=" + version
                + ", required=" + required
                + ", install=" + installTime
                + ", modify=" + modifyTime
                + ", created=" + createTime
                + "}";
    }
	
}
