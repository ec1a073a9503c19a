// Stand-in for xUtils 2's Downloader, written for this project: fetches the bytes of an image uri for
// BitmapUtils.
package com.lidroid.xutils.bitmap.download;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

import java.io.OutputStream;

public abstract class Downloader {

    private Context context;

    /** Writes the image to out; returns when it expires (epoch ms), or -1 on failure. */
    public abstract long downloadToStream(String uri, OutputStream out, BitmapUtils.BitmapLoadTask<?> task);

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** How long a fetched image stays valid without an expiry of its own (ms). */
    public long getDefaultExpiry() {
        return 30L * 24 * 60 * 60 * 1000;
    }

    public int getDefaultConnectTimeout() {
        return 15 * 1000;
    }

    public int getDefaultReadTimeout() {
        return 15 * 1000;
    }
}
