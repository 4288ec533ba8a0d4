package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * The music in the cloud: the file category screen for music (category 3).
 */
public class MusicListActivity extends FileCategoryActivity {

    public static void start(Activity context) {
        Intent intent = new Intent(context, MusicListActivity.class);
        intent.putExtra(EXTRA_CATEGORY_TYPE, 3);
        context.startActivity(intent);
    }
}
