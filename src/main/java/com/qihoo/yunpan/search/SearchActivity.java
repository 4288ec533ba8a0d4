package com.qihoo.yunpan.search;

// SKELETON
public class SearchActivity extends com.qihoo.yunpan.phone.activity.ActivityBase {
}
