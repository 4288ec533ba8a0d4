package com.qihoo.yunpan.phone.activity;

// SKELETON
public class ContactsBackupActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
