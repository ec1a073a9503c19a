/*
 * Turns a thumbnail id into a prefixed string key and back: generateUrl(42) gives "MSThumb:42",
 * which isThumbnailUrl accepts and parseId reads as 42.
 */
package com.lidroid.xutils.bitmap;

import android.text.TextUtils;

/**
 * Description: 图片缓存地址转换工具类
 */
public class MediaStoreUtils {

    private static final String PREFIX = "MSThumb:";

    private MediaStoreUtils() {
    }

    public static boolean isThumbnailUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(PREFIX);
    }

    public static String generateUrl(long thumbnailId) {
        return PREFIX + thumbnailId;
    }

    public static long parseId(final String url) {
        // Non-numeric text after the prefix throws NumberFormatException.
        return Long.parseLong(url.substring(PREFIX.length()));
    }
}
