package com.qihoo.yunpan.phone.fragment.common;

import com.qihoo.yunpan.phone.fragment.FragmentBase;

/**
 * The settings page as a fragment; SettingActivity keeps a field of this type and draws its list
 * itself.
 */
public class SettingFragment extends FragmentBase {
}
