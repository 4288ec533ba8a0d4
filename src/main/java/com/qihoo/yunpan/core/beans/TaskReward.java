package com.qihoo.yunpan.core.beans;

/**
 * Space and points a finished reward task gives.
 */
public class TaskReward {
    public final String errno;
    public final String errmsg;
    /**
     * Both start at 0 and are set after construction; errno and errmsg are fixed by it.
     */
    public long rewardSize;
    public long rewardExp;

    public TaskReward(String errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }
}
