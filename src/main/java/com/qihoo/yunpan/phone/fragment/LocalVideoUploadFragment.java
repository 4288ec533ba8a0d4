package com.qihoo.yunpan.phone.fragment;

public class LocalVideoUploadFragment extends LocalUploadFragmentBase {
}
