package com.qihoo.yunpan.phone.activity;

// SKELETON
public class GetAwardsActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
