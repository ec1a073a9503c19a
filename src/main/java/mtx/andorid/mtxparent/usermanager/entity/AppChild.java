/*
 * Plain data holder for one child record, with each private field read and written through a
 * matching getter and setter and no checks or derived values. Numeric ids and times start at 0 and
 * strings start at null until set. Alongside the child's own details, it carries school, class and
 * kdsId links plus the audit fields createdBy through recordStatusCode.
 */
package mtx.andorid.mtxparent.usermanager.entity;

import common.entity.BaseEntity;

public class AppChild extends BaseEntity {
    private long childId;
    private String childName;
    private String childGender;
    private String headImgResourceUuid;
    private long childStartStudyTime;
    /**
     * Birthday and start-of-study time are raw longs; this class applies no unit or range check.
     */
    private long childBirthday;
    private String parentPhone;
    private long schoolId;
    private long createdBy;
    private long creationDate;
    private long lastUpdatedBy;
    private long lastUpdateDate;
    /**
     * recordVersionNumber and recordStatusCode are held as given; nothing in this class compares
     * or changes them.
     */
    private long recordVersionNumber;
    private String recordStatusCode;
    private String className;
    /**
     * kdsId, kdsName and classId have getters but no setters in this class, so through its own
     * methods they stay 0 or null. They only hold other values if something fills the fields by
     * another route.
     */
    private long kdsId;
    private String kdsName;
    private long classId;

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildGender(String childGender) {
        this.childGender = childGender;
    }

    public String getChildGender() {
        return childGender;
    }

    public void setHeadImgResourceUuid(String headImgResourceUuid) {
        this.headImgResourceUuid = headImgResourceUuid;
    }

    public String getHeadImgResourceUuid() {
        return headImgResourceUuid;
    }

    public void setChildStartStudyTime(long childStartStudyTime) {
        this.childStartStudyTime = childStartStudyTime;
    }

    public long getChildStartStudyTime() {
        return childStartStudyTime;
    }

    public void setChildBirthday(long childBirthday) {
        this.childBirthday = childBirthday;
    }

    public long getChildBirthday() {
        return childBirthday;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public String getParentPhone() {
        return parentPhone;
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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public long getKdsId() {
        return kdsId;
    }

    public String getKdsName() {
        return kdsName;
    }

    public long getClassId() {
        return classId;
    }
}
