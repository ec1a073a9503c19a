/*
 * Copies image bytes from an absolute file path, an asset, a raw resource or a URL into the given
 * stream. The uri's prefix picks the source. The method returns an expiry time in milliseconds, or
 * -1 when a task is given or anything fails.
 */
package com.lidroid.xutils.bitmap.download;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.IOUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Description: Downloader 默认下载器 ,不带 BitmapLoadTask 参数
 * 1. Uri 是以 "assets/" 前缀的使用 context.getAssets() 加载
 * 2. Uri 是以 "drawable://" 前缀的使用 context.getResources().openRawResource() 加载
 * 3. Uri 是以 "/" 的使用 File 加载
 * 4. 以上皆非则认为是 URL 地址
 */

public class DefaultDownloaderWithoutTask extends Downloader {

    @Override
    public long downloadToStream(String uri, OutputStream outputStream, BitmapUtils.BitmapLoadTask<?> task) {
        // 只处理不带任务的请求
        if (task != null) return -1;

        // Stays -1 unless a source opens, and is what the method returns after any exception.
        long result = -1;
        long fileLen = 0;

        InputStream inputStream = null;
        BufferedInputStream bis = null;
        try {

            if (uri.startsWith("/")) {
                FileInputStream fis = new FileInputStream(uri);
                fileLen = fis.available();
                inputStream = fis;
                // Local files get now plus the default expiry, so they are read again later;
                // assets and raw resources below get Long.MAX_VALUE and never expire.
                result = System.currentTimeMillis() + getDefaultExpiry();
            } else if (uri.startsWith("assets/")) {
                // 7 is the length of "assets/", so "assets/img/a.png" opens "img/a.png".
                inputStream = getContext().getAssets().open(uri.substring(7, uri.length()));
                fileLen = inputStream.available();
                result = Long.MAX_VALUE;
            } else if (uri.startsWith("drawable://")) {
                int imageResId = Integer.parseInt(uri.substring(11, uri.length()));
                inputStream = getContext().getResources().openRawResource(imageResId);
                fileLen = inputStream.available();
                result = Long.MAX_VALUE;
            } else {
                URL url = new URL(uri);
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(getDefaultConnectTimeout());
                conn.setReadTimeout(getDefaultReadTimeout());
                inputStream = conn.getInputStream();
                result = conn.getExpiration();
                // getExpiration gives 0 when the response has no Expires header, so such URLs also
                // get now plus the default expiry.
                if (result < System.currentTimeMillis()) {
                    result = System.currentTimeMillis() + getDefaultExpiry();
                }
                fileLen = conn.getContentLength();
            }

            bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[4096];
            int len = 0;
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);

            //读取uri流 并写入输出流
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                fileLen += len;
            }
            // Flushes the buffered wrapper so its last partial chunk reaches outputStream; only
            // the input side is closed below.
            bos.flush();

            return result;
        } catch (Throwable e) {
            result = -1;
            LogUtils.e(e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(bis);
        }
        return result;

    }

}
