/*
 * Shrinks a page toward its outer edge by 1 - |position|, pivoting on the left edge for negative
 * positions, so -0.25 scales to 0.75.
 */
package common.ui.transform;

import android.view.View;

public class ScaleInOutTransformer extends ABaseTransformer
{
    @Override
    protected void onTransform(View view, float position)
    {
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setPivotY(view.getHeight() / 2.0f);
        float scale = position < 0 ? position + 1.0f : 1.0f - position;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
