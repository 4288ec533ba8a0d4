package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;

import com.qihoo.yunpannew.R;

/**
 * Tells the user about the reward just gained; the close button leaves.
 */
public class GetAwardsActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_favorite_reward_success);
        findViewById(R.id.close).setOnClickListener(new AwardsCloseListener(this));
    }
}
