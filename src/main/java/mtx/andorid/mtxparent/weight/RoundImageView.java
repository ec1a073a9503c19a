/*
 * Reuses CircleImageView's layer and DST_IN mask, replacing only the mask shape with a rounded
 * rectangle that covers the whole view.
 */
package mtx.andorid.mtxparent.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (8dp).
 */
public class RoundImageView extends CircleImageView {
    private final RectF rect = new RectF();
    private final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is converted from dp once; at density 3 it is 24 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void drawMask(Canvas canvas, int w, int h, Paint paint) {
        // The rect is reused on every draw, so onDraw allocates nothing.
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
