/*
 * Drives a pulsing fade on AnimationAvatarView: each message steps the view's alpha by 15 between
 * 32 and 255 and reposts itself after 5 ms, until repeatCount returns to full opacity have
 * happened.
 */
package com.qihoo.yunpan.phone.widget;

import android.os.Handler;
import android.os.Message;

class AnimationAvatarHandler extends Handler
{

    final AnimationAvatarView view;

    AnimationAvatarHandler(AnimationAvatarView view)
    {
        super();
        this.view = view;
    }

    public void handleMessage(Message msg)
    {
        // offset 0 means fading down and 1 means fading up.
        if (view.offset == 0x00)
            view.alpha -= 15;
        else
            view.alpha += 15;
        if (view.alpha >= 0xff)
        {
            view.alpha = 0xff;
            view.offset = 0x00;
            view.animationCount += 1;
            // Ends the loop by returning without reposting, with the counter reset for the next
            // run.
            if (view.animationCount >= view.repeatCount)
            {
                view.animationCount = 0x00;
                view.alpha = 0xff;
                view.setAlpha(view.alpha);
                return;
            }
        }
        if (view.alpha <= 0x20)
        {
            view.alpha = 0x20;
            view.offset = 0x01;
        }
        view.setAlpha(view.alpha);
        sendEmptyMessageDelayed(0x00, 5L);
    }
}
