/*
 * Queries MediaStore's external images for JPEG or PNG rows, newest first, and turns the file path
 * column into Image objects. Each public method runs its own query and closes the cursor before it
 * returns.
 */
package mtx.andorid.mtxparent.photomanager.datasource;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.notificationmanager.entity.Image;

/**
 * The phone's JPEG and PNG pictures from MediaStore, newest first. Holds no Context, so it stays
 * Serializable.
 */
public class LocalAlbumProvider implements IPhotosProvider {
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA};
    /**
     * Has two placeholders, filled in order from MIME_TYPES.
     */
    private static final String SELECTION = MediaStore.Images.Media.MIME_TYPE + "=? or "
            + MediaStore.Images.Media.MIME_TYPE + "=?";
    private static final String[] MIME_TYPES = {"image/jpeg", "image/png"};

    @Override
    public ArrayList<Image> getAllImagePaths() {
        // Integer.MAX_VALUE means the loop ends only at the last row.
        return getLatestImagePaths(Integer.MAX_VALUE);
    }

    @Override
    public ArrayList<Image> getLatestImagePaths(int leastNum) {
        ArrayList<Image> images = new ArrayList<Image>();
        Cursor cursor = query();
        if (cursor == null) {
            return images;
        }
        try {
            // leastNum caps the count, so 0 or less gives an empty list; rows without a path are
            // skipped, so fewer may come back.
            while (images.size() < leastNum && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    images.add(new Image(path));
                }
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    @Override
    public int getImagePathsCount() {
        Cursor cursor = query();
        if (cursor == null) {
            return 0;
        }
        try {
            // Counts every matching row, including those with no path that the list methods skip.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private static Cursor query() {
        // Uses MtxParent's static context; ContentResolver.query can return null, which the
        // callers here treat as no images.
        return MtxParent.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, SELECTION, MIME_TYPES, MediaStore.Images.Media.DATE_MODIFIED + " desc");
    }
}
