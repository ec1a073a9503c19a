/*
 * Gives this RelativeLayout a height derived from the width its parent offers: equal to it by
 * default, or 0.6 of it after setSquareOnMeasure(false). Children are then measured with exact
 * specs of those two sizes.
 */
package mtx.andorid.mtxparent.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    private boolean squareOnMeasure = true;
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Only stores the flag, which takes effect at the next measure pass.
     */
    public void setSquareOnMeasure(boolean squareOnMeasure) {
        this.squareOnMeasure = squareOnMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(squareOnMeasure){
            // With a minimum of 0, getDefaultSize returns the spec size, or 0 for an UNSPECIFIED
            // spec, which makes the layout 0 by 0.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

            int childWidthSize = getMeasuredWidth();
            //高度和宽度一样
            int childHeightSize = childWidthSize;

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childHeightSize, View.MeasureSpec.EXACTLY);
        }else{
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int childWidthSize = getMeasuredWidth();
            //高度为宽度的0.6倍
            int childHeightSize = (int) (childWidthSize*0.6);

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childHeightSize, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
