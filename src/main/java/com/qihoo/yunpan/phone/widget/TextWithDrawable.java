/*
 * Lays out an optional icon and one line of text as a single block centred in the view, with
 * direct deciding which side of the text the icon sits on. Attributes read in the constructor, or
 * values from the setters, fill the icon, colour and size fields. onMeasure and onDraw compute the
 * block size the same way from the current icon and text. The icon and text colour are picked from
 * the enabled, pressed and selected state, and drawableStateChanged redraws when that state
 * changes. Setters that can change the block size also request a layout.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.yunpannew.R;

/**
 * 带图标的文字按钮: an icon and a line of text drawn centred together, with colours and icons for
 * the pressed, selected and disabled states. direct places the icon: 0 left, 1 right, 2 top, 3 bottom.
 */
public class TextWithDrawable extends View {

    public static final int DIRECT_LEFT = 0;
    public static final int DIRECT_RIGHT = 1;
    public static final int DIRECT_TOP = 2;
    public static final int DIRECT_BOTTOM = 3;

    /** Pressed text colour the dialogs give their buttons. */
    public final int defaultPressedColor = Color.WHITE;

    /**
     * Attribute ids read from XML. The constructor sorts a copy before obtainStyledAttributes, so
     * TypedArray index i refers to sorted[i], not to this array's order.
     */
    private static final int[] ATTRS = {R.attr.direct, R.attr.drawable, R.attr.drawable_padding,
            R.attr.pressed_drawable, R.attr.selected_drawable, R.attr.unenable_drawable, R.attr.text,
            R.attr.text_color, R.attr.text_pressed_color, R.attr.text_selected_color, R.attr.text_size,
            R.attr.text_unenabled_color};

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Drawable drawable;
    private Drawable pressedDrawable;
    private Drawable selectDrawable;
    private Drawable disabledDrawable;
    private int drawablePadding;
    /**
     * The icon goes above the text unless XML or setDrawableDirect changes it.
     */
    private int direct = DIRECT_TOP;
    private int textColor = Color.BLACK;
    private int textPressedColor = Color.BLACK;
    private int textSelectColor = Color.BLACK;
    private int textDisabledColor = Color.GRAY;
    /**
     * Null until setColorFilter is called; once set, onDraw tints every icon it draws with this
     * colour.
     */
    private Integer colorFilter;

    public TextWithDrawable(Context context) {
        this(context, null);
    }

    public TextWithDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The default size is 12 in scaled pixels, so it follows the user's font scale; an XML
        // text_size replaces it.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        if (attrs != null) {
            int[] sorted = ATTRS.clone();
            java.util.Arrays.sort(sorted);
            TypedArray a = context.obtainStyledAttributes(attrs, sorted);
            for (int i = 0; i < sorted.length; i++) {
                // Attributes missing from the XML are skipped, so the field defaults above stay in
                // place.
                if (!a.hasValue(i)) {
                    continue;
                }
                int attr = sorted[i];
                if (attr == R.attr.direct) {
                    direct = a.getInt(i, direct);
                } else if (attr == R.attr.drawable) {
                    drawable = a.getDrawable(i);
                } else if (attr == R.attr.drawable_padding) {
                    drawablePadding = a.getDimensionPixelSize(i, 0);
                } else if (attr == R.attr.pressed_drawable) {
                    pressedDrawable = a.getDrawable(i);
                } else if (attr == R.attr.selected_drawable) {
                    selectDrawable = a.getDrawable(i);
                } else if (attr == R.attr.unenable_drawable) {
                    disabledDrawable = a.getDrawable(i);
                } else if (attr == R.attr.text) {
                    CharSequence t = a.getText(i);
                    text = t == null ? "" : t.toString();
                } else if (attr == R.attr.text_color) {
                    // text_color is also copied into the pressed and selected colours, so a view
                    // that sets only text_color keeps one colour in every state but disabled.
                    textColor = a.getColor(i, textColor);
                    textPressedColor = textColor;
                    textSelectColor = textColor;
                } else if (attr == R.attr.text_pressed_color) {
                    textPressedColor = a.getColor(i, textPressedColor);
                } else if (attr == R.attr.text_selected_color) {
                    textSelectColor = a.getColor(i, textSelectColor);
                } else if (attr == R.attr.text_size) {
                    // text_size is read as a dimension in pixels and replaces the default size.
                    paint.setTextSize(a.getDimension(i, paint.getTextSize()));
                } else if (attr == R.attr.text_unenabled_color) {
                    textDisabledColor = a.getColor(i, textDisabledColor);
                }
            }
            a.recycle();
        }
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        // New text can change the measured size, so a layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setText(int resId) {
        setText(getResources().getString(resId));
    }

    public String getText() {
        return text;
    }

    public void setTextSize(int px) {
        paint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTextPressedColor(int color) {
        textPressedColor = color;
        invalidate();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        invalidate();
    }

    public void setDrawable(Drawable d) {
        drawable = d;
        requestLayout();
        invalidate();
    }

    public void setDrawable(int resId) {
        setDrawable(getResources().getDrawable(resId));
    }

    public void setSelectDrawable(Drawable d) {
        selectDrawable = d;
        invalidate();
    }

    public void setDrawablePadding(int px) {
        drawablePadding = px;
        requestLayout();
        invalidate();
    }

    public void setDrawableDirect(int direct) {
        this.direct = direct;
        requestLayout();
        invalidate();
    }

    /** Tints the text and the icon with one colour. */
    public void setColorFilter(int color) {
        // Also sets the normal text colour; the pressed, selected and disabled colours stay as
        // they were.
        colorFilter = color;
        textColor = color;
        invalidate();
    }

    /**
     * @param status 1 selected, 2 disabled, anything else normal
     */
    public void setStatus(int status) {
        // Status 1 gives selected and enabled, 2 gives disabled and unselected, and any other
        // value, such as 0, clears selected and re-enables.
        setSelected(status == 1);
        setEnabled(status != 2);
    }

    @Override
    protected void drawableStateChanged() {
        // Pressed, selected and enabled changes arrive here, and the redraw lets onDraw pick the
        // matching icon and colour.
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Precedence is disabled, then pressed, then selected, then the plain icon. A missing state
     * icon falls through to the next one, so a pressed view without pressedDrawable shows
     * selectDrawable if it is selected, and drawable otherwise. The result may be null.
     */
    private Drawable currentDrawable() {
        if (!isEnabled() && disabledDrawable != null) {
            return disabledDrawable;
        }
        if (isPressed() && pressedDrawable != null) {
            return pressedDrawable;
        }
        if (isSelected() && selectDrawable != null) {
            return selectDrawable;
        }
        return drawable;
    }

    /**
     * Same precedence as currentDrawable, but each state always has a colour, so nothing falls
     * through.
     */
    private int currentTextColor() {
        if (!isEnabled()) {
            return textDisabledColor;
        }
        if (isPressed()) {
            return textPressedColor;
        }
        if (isSelected()) {
            return textSelectColor;
        }
        return textColor;
    }

    /**
     * True only for top and bottom, which stack icon and text; every other value measures them
     * side by side.
     */
    private boolean vertical() {
        return direct == DIRECT_TOP || direct == DIRECT_BOTTOM;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = currentDrawable();
        int dw = d == null ? 0 : d.getIntrinsicWidth();
        int dh = d == null ? 0 : d.getIntrinsicHeight();
        int tw = (int) Math.ceil(paint.measureText(text));
        // Text height runs from font ascent to descent and is zero for empty text.
        int th = text.length() == 0 ? 0 : (int) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
        // The gap counts only when there is both an icon and non-empty text.
        int gap = d != null && text.length() > 0 ? drawablePadding : 0;
        // For example, a 24x24 icon, text 40 wide and 16 high, and padding 4 give 40 by 24+4+16 =
        // 44 when stacked, or 24+4+40 = 68 by 24 side by side, before view padding is added.
        int w = vertical() ? Math.max(dw, tw) : dw + gap + tw;
        int h = vertical() ? dh + gap + th : Math.max(dh, th);
        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most parent spec override or cap the content size.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = currentDrawable();
        int dw = d == null ? 0 : d.getIntrinsicWidth();
        int dh = d == null ? 0 : d.getIntrinsicHeight();
        float tw = paint.measureText(text);
        android.graphics.Paint.FontMetrics fm = paint.getFontMetrics();
        float th = text.length() == 0 ? 0 : fm.descent - fm.ascent;
        int gap = d != null && text.length() > 0 ? drawablePadding : 0;
        float cw = vertical() ? Math.max(dw, tw) : dw + gap + tw;
        float ch = vertical() ? dh + gap + th : Math.max(dh, th);
        // These origins centre the block in the view; for example, a view 100 wide with a block 68
        // wide gives left 16.
        float left = (getWidth() - cw) / 2f;
        float top = (getHeight() - ch) / 2f;
        float dl, dt, tl, tt;
        // Within the block, icon and text are each centred on the cross axis. Left puts the icon
        // first, right puts the text first, bottom puts the text above the icon, and the default
        // case (top or any other value) puts the icon above the text.
        switch (direct) {
            case DIRECT_LEFT:
                dl = left; dt = top + (ch - dh) / 2f; tl = left + dw + gap; tt = top + (ch - th) / 2f;
                break;
            case DIRECT_RIGHT:
                tl = left; tt = top + (ch - th) / 2f; dl = left + tw + gap; dt = top + (ch - dh) / 2f;
                break;
            case DIRECT_BOTTOM:
                tl = left + (cw - tw) / 2f; tt = top; dl = left + (cw - dw) / 2f; dt = top + th + gap;
                break;
            default:
                dl = left + (cw - dw) / 2f; dt = top; tl = left + (cw - tw) / 2f; tt = top + dh + gap;
                break;
        }
        if (d != null) {
            d.setBounds((int) dl, (int) dt, (int) dl + dw, (int) dt + dh);
            // SRC_IN keeps the icon's alpha shape and replaces its colours with the filter colour.
            if (colorFilter != null) {
                d.setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
            }
            d.draw(canvas);
        }
        if (text.length() > 0) {
            paint.setColor(currentTextColor());
            // drawText takes a baseline, so the negative ascent is subtracted to move from the
            // block's top tt down to the baseline.
            canvas.drawText(text, tl, tt - fm.ascent, paint);
        }
    }
}
