package com.qihoo.yunpan.phone.activity;

// SKELETON
public class TransferFailedActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
