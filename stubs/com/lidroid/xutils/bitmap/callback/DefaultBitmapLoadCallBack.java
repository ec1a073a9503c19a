// Stand-in for xUtils 2's DefaultBitmapLoadCallBack, written for this project: BitmapUtils.display
// reports here on the main thread; by default the result is shown in the container (an ImageView).
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> {

    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }

    /**
     * Casts to ImageView, so other containers throw ClassCastException; xUtils sets their
     * background instead.
     */
    public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                BitmapLoadFrom from) {
        ((ImageView) container).setImageBitmap(bitmap);
    }

    public void onLoadFailed(T container, String uri, Drawable drawable) {
        ((ImageView) container).setImageDrawable(drawable);
    }
}
