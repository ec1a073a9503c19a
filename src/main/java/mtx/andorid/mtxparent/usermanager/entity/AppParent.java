/*
 * A persistence-mapped bean: the Table, Id and Column annotations tie the class and each field to
 * a table and to columns of the same names, so the database helper can save and query it, while
 * getters and setters are its only behaviour. Nothing checks values; whatever a caller sets is
 * what is saved and read back. Every column name is written out as a string, so selectors such as
 * where("userPhone", ...) depend on these names staying as they are.
 */
package mtx.andorid.mtxparent.usermanager.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import common.entity.BaseEntity;

/**
 * The logged-in parent account: the login reply, its copy in the shared preferences and a row of
 * the remembered accounts, keyed by userId. The ids of the chosen child ride along with it.
 */
@Table(name = "app_parent")
public class AppParent extends BaseEntity {

    /**
     * The key is never generated by the database: the userId that was set is used, so saving an
     * object whose userId already has a row replaces that row, as DatabaseHelperTest checks when
     * two saves leave one row.
     */
    @Id(column = "userId")
    @NoAutoIncrement
    private long userId;

    /**
     * Text columns stay null until set; the long columns below hold 0 instead.
     */
    @Column(column = "loginName")
    private String loginName;

    @Column(column = "nickName")
    private String nickName;

    @Column(column = "userEmail")
    private String userEmail;

    @Column(column = "userPhone")
    private String userPhone;

    @Column(column = "userStatusCode")
    private String userStatusCode;

    @Column(column = "userTypeCode")
    private String userTypeCode;

    /**
     * In the database: the RSA ciphertext in Base64, or null when not remembered.
     */
    @Column(column = "userPassword")
    private String userPassword;

    /**
     * Ids, counts and times are primitive longs, so an object never given one holds 0 rather than
     * null, and code cannot tell that apart from a real 0.
     */
    @Column(column = "schoolId")
    private long schoolId;

    @Column(column = "headImgResourceUuid")
    private String headImgResourceUuid;

    @Column(column = "classId")
    private long classId;

    @Column(column = "kdsId")
    private long kdsId;

    @Column(column = "activeTime")
    private long activeTime;

    @Column(column = "activeIp")
    private String activeIp;

    @Column(column = "lastLoginTime")
    private long lastLoginTime;

    @Column(column = "lastLoginIp")
    private String lastLoginIp;

    @Column(column = "parentId")
    private long parentId;

    /**
     * Changing only childId and saving again rewrites this column in the same row rather than
     * adding a row.
     */
    @Column(column = "childId")
    private long childId;

    @Column(column = "childCount")
    private long childCount;

    public long getUserId() {
        return userId;
    }

    /**
     * setUserId decides which row a later save replaces, so it must be set before saving.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserStatusCode() {
        return userStatusCode;
    }

    public void setUserStatusCode(String userStatusCode) {
        this.userStatusCode = userStatusCode;
    }

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(String userTypeCode) {
        this.userTypeCode = userTypeCode;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getHeadImgResourceUuid() {
        return headImgResourceUuid;
    }

    public void setHeadImgResourceUuid(String headImgResourceUuid) {
        this.headImgResourceUuid = headImgResourceUuid;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getKdsId() {
        return kdsId;
    }

    public void setKdsId(long kdsId) {
        this.kdsId = kdsId;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public String getActiveIp() {
        return activeIp;
    }

    public void setActiveIp(String activeIp) {
        this.activeIp = activeIp;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public long getChildCount() {
        return childCount;
    }

    public void setChildCount(long childCount) {
        this.childCount = childCount;
    }
}
