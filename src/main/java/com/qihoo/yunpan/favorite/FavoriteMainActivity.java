/*
 * Hosts a FavoriteTextListFragment in note_layout, forwarding back presses to it and activity
 * results to a handler that another component registers. The fragment is added only on a fresh
 * start and is recovered by its tag after recreation. A static helper strips filename-unsafe
 * characters from a name.
 */
package com.qihoo.yunpan.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.regex.Pattern;

public class FavoriteMainActivity extends ActivityBase {

    protected static final String ILLEGAL_FILENAME_CHARS = "\\/:*?\"<>|";
    @SuppressWarnings("unused")
	private static final String TAG = "FavoriteMainActivity";
    private FavoriteTextListFragment textListFragment = null;
    private ActivityResultListener resultHandler;

    public static void start(Activity parent) {
        Intent intent = new Intent(parent, FavoriteMainActivity.class);
        parent.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_main);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a fresh start to avoid a duplicate. commitAllowingStateLoss does not throw if state was
        // already saved.
        if (savedInstanceState == null) {
            this.textListFragment = new FavoriteTextListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.note_layout, this.textListFragment, "FavoriteTextListFragment").commitAllowingStateLoss();
        }
        if (this.textListFragment == null) {
            // Recovers the restored fragment by the same tag it was added under.
            this.textListFragment = (FavoriteTextListFragment) getSupportFragmentManager().findFragmentByTag("FavoriteTextListFragment");
        }
        mActionBar.setTitle(getString(R.string.notes_title));
    }


    @Override
    public void onBackPressed() {
        // The activity finishes unless the fragment consumes the back press.
        if (this.textListFragment == null || !this.textListFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // At most one handler is registered, and each call to setResultHandler replaces the
        // previous one.
        if (this.resultHandler != null) {
            this.resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setResultHandler(ActivityResultListener handler) {
        this.resultHandler = handler;
    }

    /**
     * Null or empty input returns "". Otherwise each / : * ? " < > | is removed and the result is
     * trimmed, so " a:b?.txt " becomes "ab.txt".
     */
    public static String stripIllegalChars(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return Pattern.compile("[\\/:*?\"<>|]").matcher(name).replaceAll("").trim();
    }
}
