package com.qihoo.yunpan.group.activity;

import android.view.View;

/**
 * Shows the progress bar once loading has lasted 500 ms, if the progress state is still shown.
 */
class DelayedProgressTask implements Runnable {

    final GroupMainActivity owner;

    DelayedProgressTask(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // If loading ended first, the progress layout is hidden and the bar stays hidden.
        if (owner.progressLayout.getVisibility() == View.VISIBLE) {
            owner.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
