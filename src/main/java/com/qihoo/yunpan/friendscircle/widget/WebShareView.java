/*
 * Card for a shared web page: it shows a title and, when its title zone is tapped, opens
 * FriendsWebViewActivity with the current uri.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

/** 好友圈网页分享视图 */
public class WebShareView extends LinearLayout implements View.OnClickListener {
    Context context;
    ImageView imageButton;
    RelativeLayout titleZone;
    TextView titleView;

    /**
     * Default target until setUri replaces it.
     */
    String uri = "http://m.so.com";

    public WebShareView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.expansion_web_main, this);
        titleView = (TextView) findViewById(R.id.ex_img_title);
        imageButton = (ImageView) findViewById(R.id.ex_img_total);
        titleZone = (RelativeLayout) findViewById(R.id.ex_web_title_zone);
        imageButton.setOnClickListener(this);
        titleZone.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        // Both the image and the title zone send clicks here, but only the title zone's id is
        // matched.
        switch (v.getId()) {
            case R.id.ex_web_title_zone:
                FriendsWebViewActivity.start(context, uri);
                break;
        }
    }
}
