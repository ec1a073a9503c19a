/*
 * Plain data holder for one feedback entry. It holds the sender's id, a code, a free-text
 * description, the school and the same audit fields as the user entities, each behind a getter and
 * setter. Unlike AppChild and AppParentInfo, it does not extend BaseEntity, so it gets none of
 * that base type's members.
 */
package mtx.andorid.mtxparent.usermanager.entity;

public class Feedback {
    private long feedbackId;
    /**
     * Only a numeric id for the sender is kept, and this class never checks it against any user
     * id.
     */
    private long feedbackerId;
    private String feedbackCode;
    /**
     * No length or null check is applied; an unset description stays null.
     */
    private String feedbackDescription;
    private long schoolId;
    private long createdBy;
    private long creationDate;
    private long lastUpdatedBy;
    private long lastUpdateDate;
    private long recordVersionNumber;
    /**
     * Free string with no allowed values enforced here.
     */
    private String recordStatusCode;

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public long getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackerId(long feedbackerId) {
        this.feedbackerId = feedbackerId;
    }

    public long getFeedbackerId() {
        return feedbackerId;
    }

    public void setFeedbackCode(String feedbackCode) {
        this.feedbackCode = feedbackCode;
    }

    public String getFeedbackCode() {
        return feedbackCode;
    }

    public void setFeedbackDescription(String feedbackDescription) {
        this.feedbackDescription = feedbackDescription;
    }

    public String getFeedbackDescription() {
        return feedbackDescription;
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

    public long getRecordVersionNumber() {
        return recordVersionNumber;
    }

    public void setRecordStatusCode(String recordStatusCode) {
        this.recordStatusCode = recordStatusCode;
    }

    public String getRecordStatusCode() {
        return recordStatusCode;
    }
}
