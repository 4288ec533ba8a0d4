package com.fenredex.api.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenredex.api.anim.AnimationTime;
import com.fenredex.api.anim.RotateAnimation;
import com.fenredex.api.graphics.GLCanvas;

/**
 * Bitmap resource drawn at its own size; a rotate animation on it turns it about its centre.
 */
public class GLImageView extends GLView {
    private Bitmap bitmap;

    /** Loads the image; scaled false keeps the resource's pixel size. */
    public void setImage(Context context, int resId, boolean scaled) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = scaled;
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // A failed decode measures 0 x 0, and onDraw then draws nothing.
        setMeasuredSize(bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(GLCanvas canvas) {
        if (bitmap == null) return;
        canvas.save(GLCanvas.SAVE_FLAG_MATRIX);
        if (getAnimation() instanceof RotateAnimation) {
            RotateAnimation rotate = (RotateAnimation) getAnimation();
            // The centre is set on every frame so the rotation follows the current size.
            rotate.setCenter(getWidth() / 2f, getHeight() / 2f);
            // Frames are requested again for as long as the animation runs.
            if (rotate.isActive() && rotate.calculate(AnimationTime.now())) invalidate();
            rotate.apply(canvas);
        }
        // The bitmap is stretched to the view bounds, which match it only when laid out at the
        // measured size.
        canvas.drawBitmap(bitmap, 0, 0, getWidth(), getHeight());
        canvas.restore();
    }
}
