package com.qihoo.yunpan.phone.fragment.task;

public class OpenNodeTask {
}
