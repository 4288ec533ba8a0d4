/*
 * Renders a chat message that shares images, choosing between two fixed thumbnails and a
 * ChatImageAdapter list by the image count. createView runs from the ChatItemBase constructor. It
 * inflates the layout, puts click and long-click listeners on both thumbnails and the get button,
 * and makes this view the adapter's list and action listener. bindData gives the items and holder
 * tag to the adapter, then updateImageInfo picks the layout and fills the summary bar, and the
 * list is resized last. Thumbnail taps, adapter rows and the get button all reach the item
 * listener with the row position from the ViewHolderTag.
 */
package com.qihoo.yunpan.friendchat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.util.ScreenUtil;
import com.qihoo.yunpan.phone.listener.FileActionListener;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

public class ChatImageItemView extends ChatItemBase implements FileActionListener, FileListListener {
    private ChatImageAdapter imageAdapter;

    private ListView imageList;

    private LinearLayout imageContainer;

    private ImageView image1;

    private ImageView image2;

    private TextView getButton;

    private ImageView arrowImage;

    private TextView arrowTitle;

    private View dividerView;

    private View bottomView;

    private RelativeLayout arrowZone;

    public ChatImageItemView(Context context) {
        super(context);
    }

    @Override
    public void bindTag(ViewHolderTag tag) {
        super.bindTag(tag);
        arrowZone.setTag(getTag());
        getButton.setTag(getTag());
    }

    @Override
    public View createView(ViewGroup parent) {
        View convertView = inflate(getContext(), R.layout.chat_item_image, parent);
        imageList = (ListView) convertView.findViewById(R.id.chat_image_list);
        imageContainer = (LinearLayout) convertView.findViewById(R.id.chat_image_view);
        arrowZone = (RelativeLayout) convertView.findViewById(R.id.chat_arrow_zone);

        image1 = (ImageView) convertView.findViewById(R.id.chat_image_item_img1);
        // The first thumbnail reports sub-index 0 on a click; a long press on it counts as a long
        // press on the whole message.
        image1.setOnClickListener(new ImageFirstClickListener(this));
        image1.setOnLongClickListener(new ImageFirstLongClickListener(this));

        image2 = (ImageView) convertView.findViewById(R.id.chat_image_item_img2);
        // The second thumbnail reports sub-index 1 on a click; a long press on it counts as a long
        // press on the whole message.
        image2.setOnClickListener(new ImageSecondClickListener(this));
        image2.setOnLongClickListener(new ImageSecondLongClickListener(this));

        dividerView = findViewById(R.id.chat_item_content_divider);
        arrowImage = (ImageView) convertView.findViewById(R.id.chat_arrow_img);
        arrowTitle = (TextView) convertView.findViewById(R.id.chat_arrow_title);
        getButton = (TextView) convertView.findViewById(R.id.chat_get);
        bottomView = findViewById(R.id.chat_item_bottom);

        getButton.setOnClickListener(new ImageGetClickListener(this));

        imageAdapter = new ChatImageAdapter(getContext());
        imageAdapter.setFileListListener(this);
        imageAdapter.setFileActionListener(this);
        imageList.setAdapter(imageAdapter);
        return convertView;
    }

    @Override
    public void bindData(int position, ChatInfo message) {
        ViewHolderTag tag = (ViewHolderTag) getTag();
        // The adapter always receives the items, even when one or two images are shown as
        // thumbnails and the list is hidden.
        imageAdapter.setData(message.items, tag);

        updateImageInfo(tag, message);

        // The grid height is adjusted for every image count, including when the list is hidden.
        imageAdapter.adjustGridHeight(imageList);
    }

    /**
     * Chooses the layout by message.items.size(). 1 shows a single 120 dp square thumbnail and
     * hides the bottom bar. 2 shows both thumbnails. 3 or more shows the list and hides the
     * thumbnail row. An empty list also takes the list branch and shows the bottom bar.
     */
    private void updateImageInfo(ViewHolderTag tag, ChatInfo message) {

        if (getButton != null && this.message.itemCount == 1) {
            getButton.setText(R.string.chat_view);
        }

        int imageCount = message.items.size();
        if (imageCount == 1) {
            imageList.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
            // Only the single-image case sets an explicit size, converting 120 dp with
            // ScreenUtil.dpToPx for both width and height.
            params.width = ScreenUtil.dpToPx(getContext(), 120.0F);
            params.height = ScreenUtil.dpToPx(getContext(), 120.0F);
            image1.setLayoutParams(params);

            ImageHelper.displayThumb1(message.items.get(0), image1, null);
            if (message.itemCount == 1) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        } else {
            if (imageCount == 2) {
                imageList.setVisibility(View.GONE);
                imageContainer.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);

                // Items 0 and 1 map to image1 and image2, matching the sub-indices 0 and 1 their
                // click listeners report.
                ImageHelper.displayThumb1(message.items.get(0), image1, null);
                ImageHelper.displayThumb1(message.items.get(1), image2, null);
            } else {
                imageList.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);
            }

            bottomView.setVisibility(View.VISIBLE);

            if (message.itemCount == 1) {
                getButton.setVisibility(View.VISIBLE);
            } else {
                getButton.setVisibility(View.VISIBLE);
            }

            // The arrow points up when tag.selected is true and down otherwise.
            if (tag.selected) {
                arrowImage.setImageResource(R.drawable.sns_expansion_up);
            } else {
                arrowImage.setImageResource(R.drawable.sns_expansion_down);
            }

            // An itemCount of 1 tints the arrow white and uses the chat_send_divider colour; other
            // values use the grey tint and sns_file_divider.
            if (this.message.itemCount == 1) {
                arrowTitle.setTextColor(this.getResources().getColor(R.color.ex_title_text));
                arrowImage.setColorFilter(this.getResources().getColor(R.color.white));
                dividerView.setBackgroundResource(R.color.chat_send_divider);
            } else {
                arrowTitle.setTextColor(this.getResources().getColor(R.color.ex_title_text));
                arrowImage.setColorFilter(0x999999);
                dividerView.setBackgroundResource(R.color.sns_file_divider);
            }

            // The summary text is the image-count string formatted with imageCount. For example, 5
            // images fill the placeholder with 5.
            String strImage = getResources().getString(R.string.chat_share_image_count, imageCount);
            arrowTitle.setText(strImage);

            arrowZone.setVisibility(View.VISIBLE);

            // The get button is fixed at 80 dp times the screen density, truncated to whole
            // pixels.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getButton.getLayoutParams();
            params.width = (int) (80 * AppConfig.screenDensity);
            getButton.setLayoutParams(params);
        }
    }

    /**
     * A long press on a list row counts as a long press on the whole message; both indices are
     * discarded.
     */
    @Override
    public void onItemLongClick(View v, int imageIndex, int subIndex) {
        if (itemListener != null) {
            ViewHolderTag tag = (ViewHolderTag) getTag();
            itemListener.onItemLongPress(tag.position);
        }
    }

    /**
     * A list-row tap forwards the message position and subIndex; imageIndex is not passed on.
     */
    @Override
    public void onItemClick(View v, int imageIndex, int subIndex) {
        if (itemListener != null) {
            ViewHolderTag tag = (ViewHolderTag) getTag();
            itemListener.onSubItemClick(tag.position, subIndex);
        }
    }

}
