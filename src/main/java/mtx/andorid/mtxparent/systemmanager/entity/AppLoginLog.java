/*
 * Table row for the xUtils database recording one login event; the fields have setters only, so
 * values are filled before saving.
 */
package mtx.andorid.mtxparent.systemmanager.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import common.entity.BaseEntity;

/**
 * One login: the account as JSON, how it logged in and when. The id is generated, so every save
 * adds a row.
 */
@Table(name = "app_login_log")
public class AppLoginLog extends BaseEntity {

    /**
     * Mapped to the id column as the primary key.
     */
    @Id(column = "id")
    private long id;

    /**
     * Column names match the field names.
     */
    @Column(column = "loginContent")
    private String loginContent;

    /**
     * MtxLog.LOG_TYPE_LOGIN_AUTO or LOG_TYPE_LOGIN_LOGIN.
     */
    @Column(column = "loginType")
    private String loginType;

    /**
     * Epoch milliseconds.
     */
    @Column(column = "loginTime")
    private long loginTime;

    public void setLoginContent(String loginContent) {
        this.loginContent = loginContent;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
