/*
 * Plain holder of the signed-in user's names, avatar addresses, login history, level, space
 * totals, node count, reward points and session token, with no logic.
 */
package com.qihoo.yunpan.core.beans;

/**
 * The signed-in user's profile and space figures.
 */
public class UserProfile {
    public String userName;
    public String nickName;
    public String imageUrl;
    public String avatar;
    public String avatarUrl;
    public String lastLoginIp;
    public long lastLoginTime;
    public int level;
    public int loginCount;
    public int sex;
    public long totalSize;
    public long usedSize;
    public long totalSpace;
    public long usedSpace;
    public long countNode;
    public long rewardPoints;
    public String sessionToken;
}
