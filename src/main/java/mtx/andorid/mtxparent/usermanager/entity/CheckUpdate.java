/*
 * Read-only holder: with no setters, build and update_url stay null unless the fields are filled
 * reflectively.
 */
package mtx.andorid.mtxparent.usermanager.entity;

/**
 * Reply of the update check: the latest build number and where to get it.
 */
public class CheckUpdate {
    private String build;
    private String update_url;

    public String getBuild() {
        return build;
    }

    public String getUpdate_url() {
        return update_url;
    }
}
