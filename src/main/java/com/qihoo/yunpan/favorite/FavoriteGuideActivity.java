/*
 * Shows a one-time introduction screen for favorites. Its reward line is built from an HTML string
 * with a colored part, and the start button closes the screen. The guide is recorded as shown in
 * the session's preference store as soon as the activity is created, before the user presses
 * anything.
 */
package com.qihoo.yunpan.favorite;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

public class FavoriteGuideActivity extends ActivityBase implements View.OnClickListener {
    private TextView rewardText;
    private ImageButton startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_guide);
        initViews();
        markGuideShown();
    }

    private void initViews() {
        rewardText = (TextView) findViewById(R.id.favorite_guide_reward_text);
        // Html.fromHtml turns the font tag into a colored span inside the formatted tip string.
        rewardText.setText(Html.fromHtml(getString(R.string.favorite_guide_reward_tip,
            "<font color=#f88509>3T</font>")));
        startButton = (ImageButton) findViewById(R.id.favorite_start_btn);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.favorite_start_btn:
                finish();
                break;
        }
    }

    private void markGuideShown() {
        // Runs from onCreate, so the flag is set even if the user leaves without pressing the
        // start button.
        GlobalManager.getInstance().getSession().taskHelper.setFavoriteGuideShown(true);
    }
}
