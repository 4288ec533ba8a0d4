package com.qihoo.yunpan.safebox;

public class MobileBinderActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
