/*
 * Depth-style transformer that turns paging on so the base leaves the scroll alone, and animates
 * only the incoming page.
 */
package common.ui.transform;

import android.view.View;

/**
 * Pages moving left slide away as usual; the page coming from the right fades in and grows from
 * behind.
 */
public class DepthPageTransformer extends ABaseTransformer
{
	private static final float MIN_SCALE = 0.75f;

	@Override
	protected void onTransform(View view, float position)
	{
		if (position <= 0f)
		{
			view.setTranslationX(0f);
			view.setScaleX(1f);
			view.setScaleY(1f);
		}
		else if (position <= 1f)
		{
			// Position 0.5 gives scale 0.75 + 0.25 * 0.5 = 0.875 and alpha 0.5.
			final float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setAlpha(1 - position);
			view.setPivotX(0.5f * view.getWidth());
			view.setPivotY(0.5f * view.getHeight());
			// Cancels the scroll so the incoming page stays behind the current one instead of
			// sliding.
			view.setTranslationX(view.getWidth() * -position);
			view.setScaleX(scale);
			view.setScaleY(scale);
		}
	}

	@Override
	protected boolean isPagingEnabled()
	{
		return true;
	}
}
