/*
 * One open-with choice: its text, icon, id, default flag, and how it fills the launch intent.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.widget.ImageView;

interface OpenWayOption {
    void applyIntent(Intent intent);

    String getDescription();

    String getLabel();

    String getOpenWayId();

    void loadIcon(ImageView imageView);

    boolean isDefault();
}
