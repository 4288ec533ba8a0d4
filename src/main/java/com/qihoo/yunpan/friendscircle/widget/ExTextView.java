/*
 * Shows a post's text folded to about six lines behind a button that expands and collapses it.
 * setText measures the text, picks a folded or full height for the text view and this container,
 * and reopens the text unfolded when the ShareTarget is pinned. expand and collapse set those
 * heights and store the choice through setPinned, and the button's click picks between them by its
 * own label. A long press on the text opens a menu dialog holding the text.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.ScreenUtil;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

public class ExTextView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Pixel heights set by setText: fullHeight is the text wrapped to the display width,
     * collapsedHeight is the text with no width limit, buttonHeight is the button label, and
     * targetHeight is the folded text height that collapse uses.
     */
    int fullHeight;
    int collapsedHeight;
    int buttonHeight;
    int targetHeight;
    /**
     * True when setText finds the text needs folding; only then is the button shown.
     */
    boolean expanded;
    private TextView expandButton;
    private ShareTarget viewState;
    private LayoutedTextView contentView;
    private ActionListener menuHelper;
    private Context context;

    public ExTextView(Context context, ShareTarget viewState, ActionListener menuHelper) {
        super(context);
        this.context = context;
        this.viewState = viewState;
        this.menuHelper = menuHelper;
        inflate(context, R.layout.expansion_text_main, this);
        expandButton = (TextView) findViewById(R.id.btn_expansion);
        expandButton.setOnClickListener(this);
        contentView = (LayoutedTextView) findViewById(R.id.text_content);
        contentView.setOnLongClickListener(this);
    }

    public void setText(String text) {
        contentView.setText(text);
        // The text wraps at the screen width minus 70dp, and dpToPx needs the context to be an
        // Activity.
        int textWidth = AppConfig.screenWidth - ScreenUtil.dpToPx((Activity) context, 70.0F);
        collapsedHeight = measureTextHeight(context, contentView, text, 15, textWidth, Typeface.DEFAULT, 0);
        fullHeight = measureTextHeightForWidth(context, contentView, text, 15, textWidth, Typeface.DEFAULT, 0);
        buttonHeight = measureTextHeightForWidth(context, expandButton, context.getString(R.string.op_expansion), 15, textWidth, Typeface.DEFAULT, 0);
        ViewGroup.LayoutParams textParams = contentView.getLayoutParams();
        ViewGroup.LayoutParams containerParams = getLayoutParams();
        // Equal heights mean wrapping added no lines, so the text fits and no button is needed.
        if (collapsedHeight == fullHeight) {
            targetHeight = collapsedHeight;
            textParams.height = collapsedHeight;
            expanded = false;
        } else if (collapsedHeight * 6 > fullHeight) {
            targetHeight = fullHeight;
            textParams.height = fullHeight;
            if (contentView.getLineCount() > 6) {
                expanded = true;
                targetHeight = -buttonHeight + buttonHeight * 6;
                textParams.height = -buttonHeight + buttonHeight * 6;
                collapse();
            } else {
                expanded = false;
            }
        } else if (collapsedHeight * 6 < fullHeight) {
            targetHeight = -buttonHeight + collapsedHeight * 6;
            textParams.height = -buttonHeight + collapsedHeight * 6;
            expanded = true;
            collapse();
        }
        if (containerParams != null) {
            containerParams.height = textParams.height + buttonHeight;
            setLayoutParams(containerParams);
        }
        contentView.setLayoutParams(textParams);
        if (expanded) {
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{expandButton});
        } else {
            CommonUtils.setVisibilityAll(View.GONE, new View[]{expandButton});
        }
        // A pinned ShareTarget is reopened unfolded, with the button offering to fold it.
        if (!viewState.isPinned()) {
            expandButton.setText(R.string.op_expansion);
        } else {
            expandButton.setText(R.string.op_collapse);
            expand();
        }
        requestLayout();
    }

    public void expand() {
        contentView.setLines(Integer.MAX_VALUE);
        contentView.setMinLines(0);
        contentView.setEllipsize(null);
        viewState.setPinned(true);
        ViewGroup.LayoutParams textParams = contentView.getLayoutParams();
        textParams.height = fullHeight;
        contentView.setLayoutParams(textParams);
        ViewGroup.LayoutParams containerParams = getLayoutParams();
        if (containerParams != null) {
            containerParams.height = fullHeight + buttonHeight;
            setLayoutParams(containerParams);
        }
    }

    public void collapse() {
        viewState.setPinned(false);
        // The API level is parsed from the Build.VERSION.SDK string. Only above level 10 are the
        // six-line limit and end ellipsis applied and the text given 5dp of extra height, against
        // 3dp otherwise.
        int sdk = Integer.parseInt(Build.VERSION.SDK);
        if (sdk > 10) {
            contentView.setMaxLines(6);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
        ViewGroup.LayoutParams containerParams = getLayoutParams();
        if (containerParams != null) {
            containerParams.height = ScreenUtil.dpToPx((Activity) context, 5.0F) + targetHeight + buttonHeight;
            setLayoutParams(containerParams);
        }
        ViewGroup.LayoutParams textParams = contentView.getLayoutParams();
        if (sdk > 10) {
            textParams.height = ScreenUtil.dpToPx((Activity) context, 5.0F) + targetHeight;
        } else {
            textParams.height = ScreenUtil.dpToPx((Activity) context, 3.0F) + targetHeight;
        }
        contentView.setLayoutParams(textParams);
    }

    public static int measureTextHeight(Context context, TextView textView, String content, int textSize, int width, Typeface font, int padding) {
        // Measuring changes the passed view itself: its padding, typeface, text and size are all
        // replaced.
        textView.setPadding(padding, 0, padding, padding);
        textView.setTypeface(font);
        textView.setText(content, TextView.BufferType.NORMAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Both specs are UNSPECIFIED, so the text is measured with no width limit and breaks only
        // at its own line breaks.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    public static int measureTextHeightForWidth(Context context, TextView textView, String content, int textSize, int width, Typeface font, int padding) {
        textView.setPadding(padding, 0, padding, padding);
        textView.setTypeface(font);
        textView.setText(content, TextView.BufferType.NORMAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // An EXACTLY width makes the text wrap at width, so the height counts every wrapped line;
        // the size unit here is dp.
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(-2, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_expansion:
                // The button's current label decides the action, so the label must stay in step
                // with expand and collapse.
                if (expandButton.getText().equals(context.getString(R.string.op_expansion))) {
                    expand();
                    expandButton.setText(R.string.op_collapse);
                } else if (expandButton.getText().equals(context.getString(R.string.op_collapse))) {
                    collapse();
                    expandButton.setText(R.string.op_expansion);
                }
                break;
        }
    }

    private void replaceUrlSpans(TextView textView) {
        // The cast needs the text to be Spannable already; each URLSpan is replaced by a
        // URLSpanNoUnderline over the same range.
        Spannable text = (Spannable) textView.getText();
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            URLSpanNoUnderline noUnderlineSpan = new URLSpanNoUnderline(this, span.getURL());
            text.setSpan(noUnderlineSpan, start, end, 0);
        }
        textView.setText(text);
    }

    @Override
    public boolean onLongClick(View v) {
        // Only contentView registers this listener in this class, and returning true consumes the
        // long press.
        LayoutedTextView lt = (LayoutedTextView) v;
        DialogFactory.createSnsMoreDialog(context, menuHelper, lt.getText().toString()).show();
        return true;
    }
}
