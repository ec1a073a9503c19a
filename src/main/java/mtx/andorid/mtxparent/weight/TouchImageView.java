/*
 * Keeps one Matrix as the image matrix: fit resets it to show the whole picture and records that
 * scale as fitScale; pinches and double taps scale it around a focus point within fitScale to four
 * times fitScale, drags translate it, and apply then corrects the translation so the picture stays
 * centred or edge to edge. rect is shared scratch space that drawableRect and mapDrawable refill
 * before each use.
 */
package mtx.andorid.mtxparent.weight;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom, panning and double-tap zoom. The picture starts fitted to the view;
 * while it is zoomed, a pager around it can swipe only once the picture's edge is reached. Long
 * clicks still reach the OnLongClickListener.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * Scale at which the whole picture fits: the lower zoom bound and the base of the upper one.
     */
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distances scrolled since the last event, the finger's movement
                // reversed, hence the negation.
                matrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 5% margin treats a picture pinched back to nearly fit as fitted, so a double
                // tap then zooms in instead of resetting.
                if (getScale() > fitScale * 1.05f) {
                    fit();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // onTouchEvent never passes events on to ImageView's own handling, so the long
                // click is raised here.
                performLongClick();
            }
        });
        // In the constructor the view has no size yet, so this returns; onSizeChanged does the
        // first real fit.
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture always starts fitted, dropping any zoom and pan.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits, so zoom and pan are lost, for example on rotation.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With two or more fingers the parent, such as a pager, may not take over the gesture, so
        // a pinch is not turned into a swipe.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress, drag and tap detection is skipped so the picture is not
        // panned at the same time.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!mapDrawable()) {
            return false;
        }
        // direction < 0 asks whether there is more picture to the left, true while the left edge
        // is off-screen; otherwise whether the right edge lies past the view's width; 0.5 px
        // absorbs rounding.
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }

    /**
     * Centres the whole picture in the view at the largest scale that shows all of it.
     */
    private void fit() {
        // the super constructor may set a drawable before the fields exist
        if (gestureDetector == null || getWidth() == 0 || getHeight() == 0 || !drawableRect()) {
            return;
        }
        // Example: a 1000 by 800 picture in a 500 by 500 view gets scale 0.5 and, 400 px tall, is
        // moved down 50 px to be centred.
        matrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        fitScale = getScale();
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        // Example: fitScale 0.5 allows 0.5 to 2; at scale 1.8 a factor of 1.5 asks for 2.7,
        // clamped to 2, so the post-scale is 2 / 1.8.
        float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * factor));
        // Scaling about (x, y) keeps the point under the fingers in place.
        matrix.postScale(target / scale, target / scale, x, y);
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only uniform scales and translations are applied, so the x scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture centred along a side smaller than the view and without gaps along a side
     * larger than it, then shows it.
     */
    private void apply() {
        if (!mapDrawable()) {
            return;
        }
        matrix.postTranslate(correction(rect.left, rect.right, getWidth()), correction(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            // Example: a 300 px wide picture at 50..350 in a 500 px view moves by (500 - 350 - 50)
            // / 2 = 50 to 100..400.
            return (size - end - start) / 2f;
        }
        if (start > 0) {
            // A gap at the start is closed: a larger picture starting at 20 moves by -20.
            return -start;
        }
        // A gap at the end is closed likewise; a picture covering the view is left alone.
        return end < size ? size - end : 0;
    }

    /**
     * Puts the picture's own bounds into rect; false for no picture or one without a size.
     */
    private boolean drawableRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return false;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return true;
    }

    /**
     * Puts the picture's bounds on screen into rect.
     */
    private boolean mapDrawable() {
        if (!drawableRect()) {
            return false;
        }
        // rect then holds the on-screen bounds, overwriting the intrinsic ones.
        matrix.mapRect(rect);
        return true;
    }
}
