/*
 * onMeasure swaps the height limit for a huge AT_MOST bound so the grid measures to its full
 * content; onTouchEvent first lets the grid handle every event as usual and then, only for a
 * release outside every item and with a listener set, returns the listener's answer instead.
 */
package mtx.andorid.mtxparent.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that shows all its rows, for use inside scroll views and list rows. A tap released on
 * the grid's empty space is handed to the OnTouchBlankPositionListener.
 */
public class GridViewForScrollView extends GridView {
    private OnTouchBlankPositionListener onTouchBlankPositionListener;

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        this.onTouchBlankPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside a measure spec's two mode
        // bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (onTouchBlankPositionListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            // The grid has already seen the release, so item presses still end normally.
            return onTouchBlankPositionListener.onTouchBlankPosition();
        }
        return handled;
    }

    public interface OnTouchBlankPositionListener {
        /**
         * Returns whether the touch was consumed.
         */
        boolean onTouchBlankPosition();
    }
}
