/*
 * Draws the picture into an offscreen layer and then draws a mask shape over it with a DST_IN
 * paint, which keeps only the picture's pixels under the shape; drawMask is the hook subclasses
 * override to change that shape.
 */
package mtx.andorid.mtxparent.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture, of any drawable kind, is clipped to the largest centred circle.
 */
public class CircleImageView extends ImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the destination, the picture, where the mask is opaque and clears it
        // elsewhere.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The layer isolates the picture, so the mask clears only it and not what the parent
        // already drew behind the view.
        int layer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        drawMask(canvas, w, h, maskPaint);
        canvas.restoreToCount(layer);
    }

    /**
     * Draws the shape that is kept of the picture.
     */
    protected void drawMask(Canvas canvas, int w, int h, Paint paint) {
        // Example: a 200 by 120 view gets a circle centred at (100, 60) with radius 60.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
    }
}
