package com.qihoo.yunpan.phone.helper.adapter;

public class FileNodeAdapter {
}
