/*
 * Serializable description of a shared group: identity, owner, announcement, counts, size, quota
 * and a ServerInfo with its settings, all as public fields. The STATUS_ and JOIN_ constants are
 * plain ints for comparing against server values. allowJoin is a long, so comparing it with
 * JOIN_OPEN or JOIN_APPROVAL widens the constant.
 */
package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.core.api2.ServerInfo;

import java.io.Serializable;

public class GroupInfo2 implements Serializable {

    private static final long serialVersionUID = -595126777305715919L;

	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_LIMITED = 5;
	public static final int STATUS_FULL = 10;

	public static final int JOIN_OPEN = 0;
	public static final int JOIN_APPROVAL = 1;

    public long allowJoin;
    public String annId;
    public String announce;
    public String checkDir;
    public long createTime;
    public String gid;
    public String code;
    public String intro;
    public long expireTime;
    public long fileCount;
    public String name;
    public String ownerQid;
    public String ownerName;
    public String remark;
    public int role;
    public int type;
    public int level;
    public long lastActive;
    public long userCount;
    public long maxUserCount;
    public long fileSize;
    public long quota;
    public long modifyTime;
    public ServerInfo settings;

    /**
     * No-arg constructor; every field starts at null or zero.
     */
    public GroupInfo2() {}
    
	/**
	 * Fields up to announce end with a comma; the rest are separated only by spaces. For example,
	 * fileCount 3 and userCount 2 print as "announce=null, file_count=3 user_count=2
	 * max_user_count=0 ...", and the text closes with ']'.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[Group: ");
		sb.append("gid=").append(this.gid).append(',');
		sb.append(" name=").append(this.name).append(',');
		sb.append(" owner_name=").append(this.ownerName).append(',');
		sb.append(" owner_qid=").append(this.ownerQid).append(',');
		sb.append(" code=").append(this.code).append(',');
		sb.append(" remark=").append(this.remark).append(',');
		sb.append(" annid=").append(this.annId).append(',');
		sb.append(" announce=").append(this.announce).append(',');
		sb.append(" file_count=").append(this.fileCount);
		sb.append(" user_count=").append(this.userCount);
		sb.append(" max_user_count=").append(this.maxUserCount);
		sb.append(" role=").append(this.role);
		sb.append(" type=").append(this.type);
		sb.append(" is_allow_join=").append(this.allowJoin);
		sb.append(" check_dir=").append(this.checkDir);
		sb.append(']');
		return sb.toString();
	}

}
