package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.phone.fragment.AllFriendsFragment;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;

/**
 * The friends list on a screen of its own; it can also pick a friend and return it as the
 * "friend" extra.
 */
public class AllFriendsActivity extends MainFragmentActivityBase {

    private static final String EXTRA_CHAT = "chat_enabled";
    private static final String EXTRA_PICK = "pick_type";

    private AllFriendsFragment fragment;

    public static void start(Context context, boolean chatEnabled) {
        Intent intent = new Intent(context, AllFriendsActivity.class);
        intent.putExtra(EXTRA_CHAT, chatEnabled);
        context.startActivity(intent);
    }

    public static void launch(Context context, boolean chatEnabled) {
        start(context, chatEnabled);
    }

    /**
     * The activity must implement ActivityResultHost, or the cast throws ClassCastException.
     */
    public static void startForResult(Activity activity, int requestCode, ActivityResultHandler handler) {
        Intent intent = new Intent(activity, AllFriendsActivity.class);
        intent.putExtra(EXTRA_PICK, 1);
        ((ActivityResultHost) activity).startActivityForResult(intent, requestCode, handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        fragment = new AllFriendsFragment();
        fragment.setChatEnabled(getIntent().getBooleanExtra(EXTRA_CHAT, false));
        // Without the extra the pick type is 0; startForResult passes 1.
        fragment.setPickType(getIntent().getIntExtra(EXTRA_PICK, 0));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected MainActionFragmentBase getCurrentFragment() {
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment takes the back press first; the screen closes only when it returns false.
        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
