// Stand-in for xUtils 2's BitmapUtils, written for this project. Caching, threading and downsampling
// are handed to Universal-Image-Loader 1.9.5 through one ImageLoader shared by all BitmapUtils (its
// own instance, not the app's UIL singleton); the bytes come from DefaultDownloaderWithoutTask.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.download.DefaultDownloaderWithoutTask;
import com.lidroid.xutils.bitmap.download.Downloader;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    private static ImageLoader loader;
    private static volatile boolean memoryCacheEnabled = true;
    private static volatile boolean diskCacheEnabled = true;
    private static volatile int threadPoolSize = 3;
    private static volatile FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();

    private final Context context;
    private final String diskCachePath;
    private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext();
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        return configDefaultLoadingImage(context.getResources().getDrawable(resId));
    }

    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        defaultConfig.setLoadingDrawable(drawable);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        return configDefaultLoadFailedImage(context.getResources().getDrawable(resId));
    }

    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        defaultConfig.setLoadFailedDrawable(drawable);
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultConfig.setBitmapConfig(config);
        return this;
    }

    public BitmapUtils configDefaultShowOriginal(boolean showOriginal) {
        defaultConfig.setShowOriginal(showOriginal);
        return this;
    }

    /** Shared by all instances, like the three below. */
    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    /** Takes effect if set before the first image is loaded. */
    public BitmapUtils configThreadPoolSize(int size) {
        threadPoolSize = size;
        return this;
    }

    /** Takes effect if set before the first image is loaded. */
    public BitmapUtils configDiskCacheFileNameGenerator(FileNameGenerator generator) {
        fileNameGenerator = generator;
        return this;
    }

    /**
     * Shows the loading image in container and loads uri (http(s) url, "/" file path, "assets/..."
     * or "drawable://id") off the main thread. The callback runs on the main thread, and only while
     * container is still bound to uri.
     */
    public <T extends View> void display(T container, String uri, DefaultBitmapLoadCallBack<T> callBack) {
        BitmapDisplayConfig config = defaultConfig;
        DisplayImageOptions options = options(config, uri)
                .showImageOnLoading(config.getLoadingDrawable())
                .showImageForEmptyUri(config.getLoadFailedDrawable())
                .handler(new Handler(Looper.getMainLooper()))
                .displayer((bitmap, aware, from) -> callBack.onLoadCompleted(container, uri, bitmap, config,
                        from == LoadedFrom.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
                                : from == LoadedFrom.DISC_CACHE ? BitmapLoadFrom.DISK_CACHE
                                : BitmapLoadFrom.URI))
                .build();
        // The displayer hands the loaded bitmap to the callback; the aware only shows the loading image.
        loader().displayImage(uri, new ImageViewAware((ImageView) container), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap == null) { // an empty uri
                    callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                }
            }
        }, (imageUri, view, current, total) -> callBack.onLoading(container, uri, config, total, current));
    }

    /** Loads on the calling thread (not the main one); null on failure. A null config means the defaults. */
    public Bitmap loadBitmap(String uri, BitmapDisplayConfig config) {
        return loader().loadImageSync(uri, options(config == null ? defaultConfig : config, uri).build());
    }

    private static DisplayImageOptions.Builder options(BitmapDisplayConfig config, String uri) {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(config.getBitmapConfig())
                .imageScaleType(config.isShowOriginal()
                        ? ImageScaleType.NONE : ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(memoryCacheEnabled)
                .cacheOnDisk(diskCacheEnabled && uri != null && uri.startsWith("http"));
    }

    private ImageLoader loader() {
        synchronized (BitmapUtils.class) {
            if (loader == null) {
                Downloader downloader = new DefaultDownloaderWithoutTask();
                downloader.setContext(context);
                loader = new ImageLoader() {
                };
                // The loader is built only once, from the context and diskCachePath of whichever
                // instance loads first. Later instances with another path share that one cache,
                // unlike xUtils, which keeps a separate global config for each disk cache path.
                loader.init(new ImageLoaderConfiguration.Builder(context)
                        .threadPoolSize(threadPoolSize)
                        .diskCache(new LimitedAgeDiskCache(new File(diskCachePath), context.getCacheDir(),
                                fileNameGenerator, downloader.getDefaultExpiry() / 1000))
                        .imageDownloader(new BaseImageDownloader(context) {
                            @Override
                            public InputStream getStream(String uri, Object extra) throws IOException {
                                if (ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme.FILE) {
                                    return super.getStream(uri, extra); // UIL's own disk-cache files
                                }
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                if (downloader.downloadToStream(uri, out, null) < 0) {
                                    throw new IOException("Cannot load " + uri);
                                }
                                return new ByteArrayInputStream(out.toByteArray());
                            }
                        })
                        .build());
            }
            return loader;
        }
    }

    /** Named only by Downloader.downloadToStream: loads run as UIL tasks and the downloader gets null. */
    public static final class BitmapLoadTask<T extends View> {
        private BitmapLoadTask() {
        }
    }
}
