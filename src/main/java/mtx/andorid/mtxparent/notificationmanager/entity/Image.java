/*
 * Serializable picture entry made of a fixed path and a changeable selection flag.
 */
package mtx.andorid.mtxparent.notificationmanager.entity;

import java.io.Serializable;

/**
 * A picture to show or pick: a local file path or an http URL, and whether it is selected.
 */
public class Image implements Serializable {
    private String path;
    /**
     * Starts false, so new images are unselected.
     */
    private boolean isSelected;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
