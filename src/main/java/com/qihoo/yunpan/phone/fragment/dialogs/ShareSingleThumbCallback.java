package com.qihoo.yunpan.phone.fragment.dialogs;

class ShareSingleThumbCallback {
}
