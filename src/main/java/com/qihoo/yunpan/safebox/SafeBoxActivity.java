package com.qihoo.yunpan.safebox;

public class SafeBoxActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
