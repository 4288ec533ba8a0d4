/*
 * Draws one cell at a time from its loader: renderSlot for photos, renderHeader for section
 * labels. Thumbnails are requested only while resumed. Labels are drawn once into bitmaps and
 * cached by text. The selection manager controls the check boxes; when it is a TransferColumns, it
 * also drives the uploaded marker and the check boxes on section headers.
 */
package com.fenredex.api.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.LruCache;

import com.fenredex.api.data.LabelHeaderItem;
import com.fenredex.api.data.MediaDataLoader;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.graphics.GLCanvas;
import com.fenredex.api.util.ColorUtils;

/**
 * Draws the slots and section headers of a photo grid: the thumbnail or a placeholder color, a
 * dark veil on the pressed slot and check boxes while selecting.
 */
public class GLGridRenderer {
    private static final float[] PRESSED = {0.35f, 0f, 0f, 0f};
    private static final float[] CHECKED = ColorUtils.toFloatArray(0xFF2F9BE6);
    private static final float[] UNCHECKED = ColorUtils.toFloatArray(0x99FFFFFF);
    private static final float[] UPLOADED = ColorUtils.toFloatArray(0x9900AA00);

    protected final ViewProvider host;
    protected final GridLayoutView layout;
    protected final SelectionManager selection;
    private final float[] placeholder;
    private final int textColor;
    private final LruCache<String, Bitmap> labels = new LruCache<String, Bitmap>(32);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaDataLoader loader;
    private GridRendererListener listener;
    private int pressedIndex = -1;
    private boolean active;

    public GLGridRenderer(ViewProvider host, GridLayoutView layout, SelectionManager selection,
            int placeholderColor, int backgroundColor) {
        this.host = host;
        this.layout = layout;
        this.selection = selection;
        placeholder = ColorUtils.toFloatArray(placeholderColor);
        // Compares the RGB bits as one number: 0x202020 gives white text, and 0xF0F0F0 gives
        // 0xFF666666.
        textColor = (backgroundColor & 0xFFFFFF) < 0x808080 ? 0xFFFFFFFF : 0xFF666666;
        paint.setColor(textColor);
    }

    public void setModel(MediaDataLoader loader) {
        this.loader = loader;
        // The new loader may hold a different number of items, so slot positions are recomputed.
        layout.relayout();
    }

    public void setController(MediaDataLoader loader) {
        setModel(loader);
    }

    public void setTimelineView(MediaDataLoader loader) {
        setModel(loader);
    }

    public MediaDataLoader getLoader() {
        return loader;
    }

    public void setListener(GridRendererListener listener) {
        this.listener = listener;
    }

    public void setRenderController(RenderController controller) {
        setListener(controller);
    }

    public void setPressedIndex(int index) {
        // -1 means no slot is pressed; the layout is invalidated so the veil appears or goes away.
        pressedIndex = index;
        layout.invalidate();
    }

    public void setHighlightIndex(int index) {
        setPressedIndex(index);
    }

    public void setPressedUp() {
        setPressedIndex(-1);
    }

    public void resetPressed() {
        setPressedIndex(-1);
    }

    public void resume() {
        active = true;
        layout.relayout();
    }

    public void pause() {
        active = false;
        labels.evictAll();
    }

    protected void renderSlot(GLCanvas canvas, int index, int x, int y, int w, int h) {
        // While paused or without a loader, no decode is requested and the placeholder color is
        // drawn.
        Bitmap bitmap = active && loader != null ? loader.getThumbnail(index, MediaItemBase.TYPE_MICROTHUMBNAIL) : null;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, y, w, h);
        } else {
            canvas.fillRect(x, y, w, h, placeholder);
        }
        if (index == pressedIndex) {
            canvas.fillRect(x, y, w, h, PRESSED);
        }
        MediaItemBase item = loader == null ? null : loader.get(index);
        // Past this point, only slots with an item and a selection manager get markers, check
        // boxes or the onSlotsReady call.
        if (item == null || selection == null) return;
        if (selection instanceof TransferColumns && ((TransferColumns) selection).getItemState(item.getPath()) == 1) {
            // A square in the bottom-left corner, at least 6 pixels: a slot 120 wide gets a
            // 15-pixel marker.
            int s = Math.max(6, w / 8);
            canvas.fillRect(x, y + h - s, s, s, UPLOADED);
        }
        if (selection.inSelectionMode()) {
            drawCheckBox(canvas, x + w, y, selection.isItemSelected(item.getPath()));
        }
        // Called for each slot drawn with a thumbnail, so it can fire many times in one frame.
        if (listener != null && bitmap != null) listener.onSlotsReady();
    }

    protected void renderHeader(GLCanvas canvas, int section, int index, int x, int y, int w, int h) {
        MediaItemBase item = loader == null ? null : loader.get(index);
        if (!(item instanceof LabelHeaderItem)) return;
        String text = ((LabelHeaderItem) item).getLabel();
        Bitmap label = labels.get(text);
        if (label == null) {
            // Half the header height, at least 12: a 40-pixel header gives 20.
            paint.setTextSize(Math.max(12, h / 2));
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int tw = Math.max(1, (int) Math.ceil(paint.measureText(text)));
            // Ascent is negative, so descent minus ascent is the full line height, and drawing at
            // -ascent puts the glyph tops at the bitmap's top. Sizes are at least 1 because
            // createBitmap rejects zero.
            label = Bitmap.createBitmap(tw, Math.max(1, fm.descent - fm.ascent), Bitmap.Config.ARGB_8888);
            new Canvas(label).drawText(text, 0, -fm.ascent, paint);
            labels.put(text, label);
        }
        // Drawn at its own size and centred vertically in the header.
        canvas.drawBitmap(label, x, y + (h - label.getHeight()) / 2, label.getWidth(), label.getHeight());
        if (selection instanceof TransferColumns && selection.inSelectionMode()) {
            drawCheckBox(canvas, x + w, y, ((TransferColumns) selection).isGroupSelected(section));
        }
    }

    private void drawCheckBox(GLCanvas canvas, int right, int top, boolean checked) {
        GridSpec spec = layout.spec;
        // A spec width or height of 0 or less falls back to 24. With right 300, margin 8 and width
        // 24, the box starts at x 268.
        int w = spec.checkboxWidth > 0 ? spec.checkboxWidth : 24;
        int h = spec.checkboxHeight > 0 ? spec.checkboxHeight : 24;
        int margin = spec.checkboxRightMargin;
        canvas.fillRect(right - margin - w, top + margin, w, h, checked ? CHECKED : UNCHECKED);
    }
}
