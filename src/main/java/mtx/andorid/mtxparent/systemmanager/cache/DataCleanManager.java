/*
 * Collects the folders to measure or empty into one list: the context's internal and external
 * cache folders first, then the paths given. Sizes come from a recursive walk that sums file
 * lengths and formats the total with binary units. Cleaning walks the same way and deletes
 * children bottom-up.
 */
package mtx.andorid.mtxparent.systemmanager.cache;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mtx.andorid.MtxParent;

/**
 * Measures and empties the app's caches: the internal and external cache folders and the app's
 * own folders on the storage. The folders themselves are kept; settings and databases are not
 * touched.
 */
public class DataCleanManager {

    /**
     * Size of everything that cleanApplicationData removes when SettingActivity calls it.
     */
    public static String getAppCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context, MtxParent.PHOTO_CACHE_PATH, MtxParent.CAMERA_PATH,
                MtxParent.UPDATE_SAVE_PATH, MtxParent.WEB_CACHE_PATH)) {
            size += getFolderSize(dir);
        }
        return formatSize(size);
    }

    /**
     * Size of a file or folder; null counts as empty.
     */
    public static String getCacheSize(File file) {
        return formatSize(getFolderSize(file));
    }

    /**
     * Empties the internal and external cache folders and the given folders.
     */
    public static void cleanApplicationData(Context context, String... dirs) {
        for (File dir : cacheDirs(context, dirs)) {
            deleteContents(dir);
        }
    }

    private static List<File> cacheDirs(Context context, String... dirs) {
        List<File> files = new ArrayList<File>();
        files.add(context.getCacheDir());
        // getExternalCacheDir can be null when external storage is unavailable; both walks treat
        // null as empty.
        files.add(context.getExternalCacheDir());
        for (String dir : dirs) {
            files.add(new File(dir));
        }
        return files;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles is null for unreadable folders, which then count as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first so a folder is empty before its own delete; the folder passed in
            // is never deleted, and failed deletes are ignored.
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // 1536 bytes gives 1.5KB and 5,000,000 gives 4.8MB; beyond GB the value stays in GB, as in
        // 2048.0GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
