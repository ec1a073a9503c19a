/*
 * Intercepts a vertical drag once it passes the touch slop in a direction the view can no longer
 * scroll; onTouchEvent then adds half of each finger movement to offset and reports it through
 * onStretch, and lifting or cancelling resets offset and reports the last value to onRelease.
 * Subclasses override those two hooks; the default ones translate the single child and animate it
 * back.
 */
package mtx.andorid.mtxparent.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView with elastic ends: dragged past the top or the bottom, the content follows the finger
 * at half speed and springs back on release.
 */
public class StretchScrollView extends ScrollView {
    private static final float DAMPING = 0.5f;
    private final int touchSlop;
    private float downY;
    private float lastY;
    /**
     * How far the content is pulled: above 0 down past the top, below 0 up past the bottom.
     */
    private float offset;

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The platform's edge glow is turned off so it does not show together with the stretch.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // downY anchors the slop test; lastY is the base for each move's delta.
            downY = lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            float dy = ev.getY() - downY;
            // canScrollVertically(-1) asks whether the view can still scroll toward the top, so a
            // downward drag is taken only at the top and an upward one only at the bottom.
            if (Math.abs(dy) > touchSlop && !canScrollVertically(dy > 0 ? -1 : 1)) {
                lastY = ev.getY();
                // lastY restarts here, so the stretch counts only movement after the slop was
                // passed.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Once stretched, every move goes to the stretch until offset returns to 0;
                // otherwise a move starts one only at an edge.
                if (offset != 0 || (dy != 0 && !canScrollVertically(dy > 0 ? -1 : 1))) {
                    // Example: offset 10 and a 30 px upward move give next -5; the sign flips, so
                    // offset becomes 0.
                    float next = offset + dy * DAMPING;
                    // coming back past the resting point ends the stretch; scrolling takes over
                    offset = offset != 0 && next * offset < 0 ? 0 : next;
                    onStretch(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset != 0) {
                    float released = offset;
                    // offset is cleared before onRelease, so the next gesture starts unstretched.
                    offset = 0;
                    onRelease(released);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the content pulled by offset pixels.
     */
    protected void onStretch(float offset) {
        // Cancelling a spring-back still running lets the finger take the content from where it
        // is.
        getChildAt(0).animate().cancel();
        getChildAt(0).setTranslationY(offset);
    }

    /**
     * Springs the content back after a pull of offset pixels.
     */
    protected void onRelease(float offset) {
        getChildAt(0).animate().translationY(0).setDuration(300).start();
    }
}
