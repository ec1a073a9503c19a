/*
 * Plain data holder for one parent's profile, each field behind a getter and setter with no
 * checks. It keeps the parent's own id next to the account's userId. Unlike AppChild it stores the
 * birthday as text, and it adds an email and a WeChat field. The audit fields match those of
 * AppChild.
 */
package mtx.andorid.mtxparent.usermanager.entity;

import common.entity.BaseEntity;

public class AppParentInfo extends BaseEntity {
    /**
     * parentId and userId are separate values; nothing here links one to the other or keeps them
     * consistent.
     */
    private long parentId;
    private long userId;
    private String parentName;
    private String parentGranderCode;
    /**
     * Held as a String, not as a long like AppChild's birthday, so any date handling has to parse
     * it first.
     */
    private String parentBirthday;
    private String headImgResourceUuid;
    private long schoolId;
    private long createdBy;
    private long creationDate;
    private long lastUpdatedBy;
    private long lastUpdateDate;
    /**
     * Stored and returned as given; setters elsewhere in this class never raise it.
     */
    private long recordVersionNumber;
    private String parentEmail;
    private String userWechat;
    private String recordStatusCode;

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentGranderCode(String parentGranderCode) {
        this.parentGranderCode = parentGranderCode;
    }

    public String getParentGranderCode() {
        return parentGranderCode;
    }

    public void setParentBirthday(String parentBirthday) {
        this.parentBirthday = parentBirthday;
    }

    public String getParentBirthday() {
        return parentBirthday;
    }

    public void setHeadImgResourceUuid(String headImgResourceUuid) {
        this.headImgResourceUuid = headImgResourceUuid;
    }

    public String getHeadImgResourceUuid() {
        return headImgResourceUuid;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setLastUpdatedBy(long lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public long getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setRecordVersionNumber(long recordVersionNumber) {
        this.recordVersionNumber = recordVersionNumber;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }

    public long getRecordVersionNumber() {
        return recordVersionNumber;
    }

    public void setRecordStatusCode(String recordStatusCode) {
        this.recordStatusCode = recordStatusCode;
    }

    public String getRecordStatusCode() {
        return recordStatusCode;
    }

    public String getUserWechat() {
        return userWechat;
    }

    public void setUserWechat(String userWechat) {
        this.userWechat = userWechat;
    }
}
