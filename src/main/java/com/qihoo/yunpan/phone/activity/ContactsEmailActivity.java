package com.qihoo.yunpan.phone.activity;

// SKELETON
public class ContactsEmailActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
