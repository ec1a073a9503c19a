/*
 * Compares each new height with the previous one in onSizeChanged against a threshold of a quarter
 * of the display height; smaller changes, such as ordinary relayouts, are ignored.
 */
package mtx.andorid.mtxparent.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports the soft keyboard: with adjustResize, a drop in height of more than a
 * quarter of the screen means the keyboard came up, a rise of as much that it went away.
 */
public class ResizeListenLinearLayout extends LinearLayout {
    private OnSoftKeyboardListener onSoftKeyboardListener;

    public ResizeListenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.onSoftKeyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        // oldh is 0 on the first layout, which is no keyboard change.
        if (onSoftKeyboardListener == null || oldh == 0) {
            return;
        }
        // Example: on a 1920 px display the threshold is 480, so a drop from 1800 to 1000 calls
        // onShown.
        if (oldh - h > threshold) {
            onSoftKeyboardListener.onShown();
        } else if (h - oldh > threshold) {
            onSoftKeyboardListener.onHidden();
        }
    }

    public interface OnSoftKeyboardListener {
        void onShown();

        void onHidden();
    }
}
