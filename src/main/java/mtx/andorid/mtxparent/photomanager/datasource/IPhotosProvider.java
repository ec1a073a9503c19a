/*
 * Declares a serializable source of Image lists: every image, the latest ones given an int, and
 * their count.
 */
package mtx.andorid.mtxparent.photomanager.datasource;

import java.io.Serializable;
import java.util.ArrayList;

import mtx.andorid.mtxparent.notificationmanager.entity.Image;

public interface IPhotosProvider extends Serializable {

    public ArrayList<Image> getAllImagePaths();

    public ArrayList<Image> getLatestImagePaths(int leastNum);

    public int getImagePathsCount();
}
