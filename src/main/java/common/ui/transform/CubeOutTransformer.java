/*
 * Turns a page about its Y axis by 90 degrees per unit of position, hinged at mid-height on its
 * right edge for negative positions, else its left edge.
 */
package common.ui.transform;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer
{
	@Override
	protected void onTransform(View view, float position)
	{
		view.setPivotX(position < 0 ? view.getWidth() : 0);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(90f * position);
	}

	@Override
	public boolean isPagingEnabled()
	{
		return true;
	}
}
