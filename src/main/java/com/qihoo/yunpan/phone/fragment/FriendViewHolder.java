package com.qihoo.yunpan.phone.fragment;

// SKELETON
public class FriendViewHolder  {
    public FriendViewHolder(Object... a) {
    }
}
