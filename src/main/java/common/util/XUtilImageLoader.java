/*
 * Wraps one xUtils BitmapUtils instance, configured once in the constructor, and loads images from
 * URLs into ImageViews. Images are cached in memory and on disk under MtxParent.PHOTO_CACHE_PATH
 * with MD5-named files, and loaded on up to ten threads. The plain display uses
 * CustomBitmapLoadCallBack, which sets the finished bitmap itself; callers needing other handling
 * pass their own callback.
 */
package common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;

public class XUtilImageLoader
{
    private Context mContext;
    private BitmapUtils bitmapUtils;

    /**
     * Exposes the configured instance so callers can change settings or caches beyond what this
     * class does.
     */
    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            android.R.color.transparent);

    public XUtilImageLoader(Context context, int defaultResid)
    {
        // Runs the full setup first, then replaces the empty_photo defaults with defaultResid for
        // both loading and failure.
        this(context);
        bitmapUtils.configDefaultLoadingImage(defaultResid);
        bitmapUtils.configDefaultLoadFailedImage(defaultResid);
    }

    /**
     * RGB_565 decoding stores two bytes per pixel and no alpha, about half the memory per image of
     * ARGB_8888, but transparent images lose their transparency.
     */
    public XUtilImageLoader(Context context)
    {
        // 上下文
        mContext = context;
        // bitmapUtils实例化
        bitmapUtils = new BitmapUtils(mContext, MtxParent.PHOTO_CACHE_PATH);
        // 设置加载中图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.empty_photo);
        // 设置加载失败的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_photo);

        // 设置位图解码格式
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);

        bitmapUtils.configDefaultShowOriginal(false); // 不显示原图
        bitmapUtils.configThreadPoolSize(10); // 线程池数量

        // 配置缓存文件名生成方式——MD5编码
        bitmapUtils.configDiskCacheFileNameGenerator(new MD5FileNameGenerator());
    }

    public void display(ImageView imageView, String urlString)
    {
        // A new callback per call; as an inner class it keeps a reference to this loader.
        bitmapUtils.display(imageView, urlString, new CustomBitmapLoadCallBack());
    }

    public void display(ImageView imageView, String urlString, DefaultBitmapLoadCallBack<ImageView> defaultBitmapLoadCallBack)
    {
        bitmapUtils.display(imageView, urlString, defaultBitmapLoadCallBack);
    }

    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView>
    {

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current)
        {
        }

        @Override
        public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
        {
            displayImage(imageView, bitmap);
        }

        /**
         * An empty body here and in onLoading means this callback does nothing on those events.
         */
        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable)
        {
        }

        private void displayImage(ImageView imageView, Bitmap bitmap)
        {
            // 显示加载到的图片
            imageView.setImageBitmap(bitmap);
        }
    }
}
