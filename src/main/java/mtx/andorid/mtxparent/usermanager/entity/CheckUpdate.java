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

    public void setBuild(String build) {
        this.build = build;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }
}
