package com.qihoo.yunpan.core.beans;

/**
 * Space and points a finished reward task gives.
 */
public class TaskReward {
    public long rewardSize;
    public long rewardExp;
}
