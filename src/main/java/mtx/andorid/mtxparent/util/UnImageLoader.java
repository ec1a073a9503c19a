/*
 * Displays images with Universal Image Loader using one shared set of display options. These show
 * the empty_photo placeholder while loading, for an empty URI and on failure, and apply integer
 * downsampling, a 200 ms fade-in and in-memory caching of RGB_565 bitmaps. Both display overloads
 * build the same configuration and call init on the shared ImageLoader before displaying. The
 * first overload takes a loading listener and the second does not.
 */
package mtx.andorid.mtxparent.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;

/**
 * Universal图片加载类
 */
public class UnImageLoader {
    /**
     * Shared by every call through defaultDisplayImageOptions; RGB_565 uses 2 bytes per pixel,
     * against 4 for ARGB_8888.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.empty_photo)
            .showImageForEmptyUri(R.drawable.empty_photo)
            .showImageOnFail(R.drawable.empty_photo)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .displayer(new FadeInBitmapDisplayer(200))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .build();
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    public static void display(String resource, ImageView imageView,ImageLoadingListener imageLoadingListener) {
        //显示图片的配置
        // A 200x200 RGB_565 bitmap takes 80,000 bytes, so the 2 MB (2,097,152-byte) cache holds
        // about 26 of them.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(MtxParent.getContext())
                .memoryCacheExtraOptions(200, 200) // default = device screen dimensions
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                .build();
        // ImageLoader.init keeps the first configuration it receives and ignores later ones, so
        // after the first call this step changes nothing.
        imageLoader.init(configuration);
        imageLoader.displayImage(resource, imageView, imageLoadingListener);

    }

    /**
     * Same as the listener overload, but with the ImageView first and no loading callbacks.
     */
    public static void display(ImageView imageView,String resource){
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(MtxParent.getContext())
                .memoryCacheExtraOptions(200, 200) // default = device screen dimensions
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                .build();
        imageLoader.init(configuration);
        imageLoader.displayImage(resource,imageView);
    }
}
