/*
 * Builds on StretchScrollView's hooks: a downward pull is spent on the header's layout height
 * instead of moving the content, while an upward pull still moves the content. The header's
 * measured height and its layout height are captured at the first stretch; release animates the
 * height back over 300 ms and then restores the original layout height.
 */
package mtx.andorid.mtxparent.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Elastic ScrollView with a header: pulled down at the top, the header grows (an ImageView with a
 * crop scale type zooms) and shrinks back on release; a pull past a third of the header's height
 * calls OnTurnListener.onTurn.
 */
public class PullScrollView extends StretchScrollView {
    private View header;
    private OnTurnListener onTurnListener;
    /**
     * -1 means not yet measured; setHeader resets it so a new header is measured at its next
     * stretch.
     */
    private int headerHeight = -1;
    private int headerLayoutHeight;
    private ValueAnimator backAnimator;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(View header) {
        this.header = header;
        headerHeight = -1;
    }

    public void setOnTurnListener(OnTurnListener listener) {
        this.onTurnListener = listener;
    }

    @Override
    protected void onStretch(float offset) {
        if (header == null) {
            super.onStretch(offset);
            return;
        }
        // Positive offsets are clipped to 0, so the content stays put while the header grows.
        super.onStretch(Math.min(offset, 0));
        if (backAnimator != null) {
            // A new pull stops a running spring-back, which would otherwise keep overwriting the
            // height.
            backAnimator.cancel();
        }
        if (headerHeight < 0) {
            headerHeight = header.getHeight();
            headerLayoutHeight = header.getLayoutParams().height;
        }
        // Example: a 300 px header pulled by 90 px gets a height of 390 px.
        setHeaderHeight(headerHeight + (int) Math.max(offset, 0));
    }

    @Override
    protected void onRelease(float offset) {
        super.onRelease(offset);
        if (header == null || headerHeight < 0) {
            return;
        }
        // With a 300 px header, a release at 120 px passes the 100 px mark and calls onTurn; the
        // header springs back either way.
        if (offset > headerHeight / 3f && onTurnListener != null) {
            onTurnListener.onTurn();
        }
        backAnimator = ValueAnimator.ofInt(header.getLayoutParams().height, headerHeight);
        backAnimator.setDuration(300);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The last frame sets the saved layout height, which may be WRAP_CONTENT or
                // MATCH_PARENT rather than a pixel count, so later layouts size the header as
                // before.
                setHeaderHeight(animation.getAnimatedFraction() < 1 ? (Integer) animation.getAnimatedValue() : headerLayoutHeight);
            }
        });
        backAnimator.start();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }

    public interface OnTurnListener {
        void onTurn();
    }
}
