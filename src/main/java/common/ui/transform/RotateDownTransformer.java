/*
 * Tilts a page about its bottom-centre point in proportion to its position.
 */
package common.ui.transform;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer
{
	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View view, float position)
	{
		final float width = view.getWidth();
		final float height = view.getHeight();
		// -15 × position × -1.25 is 18.75 degrees per unit, so position 1 gives 18.75 degrees
		// clockwise.
		final float rotation = ROT_MOD * position * -1.25f;

		view.setPivotX(width * 0.5f);
		view.setPivotY(height);
		view.setRotation(rotation);
	}

	@Override
	protected boolean isPagingEnabled()
	{
		return true;
	}
}
