/*
 * Carries one teacher's id, name and phone together with a list of staff contacts, each
 * StaffContact holding its own id, name and phone. ClassFragment reads it to build its rows of
 * contacts.
 */
package mtx.andorid.mtxparent.classmanager.entity;

import common.entity.BaseEntity;

import java.util.List;

public class SchoolContact extends BaseEntity{
    private long kdsId;//老师ID
    private String kdsName;//老师姓名
    private String kdsPhone;//老师电话
    /**
     * The setter stores the given list reference and the getter returns that same reference, so a
     * change made through either one is seen by both. The field is null until set.
     */
    private List<StaffContact> staffContact;//职工联系人列表

    public long getKdsId() {
        return kdsId;
    }

    public void setKdsId(long kdsId) {
        this.kdsId = kdsId;
    }

    public String getKdsName() {
        return kdsName;
    }

    public void setKdsName(String kdsName) {
        this.kdsName = kdsName;
    }

    public String getKdsPhone() {
        return kdsPhone;
    }

    public void setKdsPhone(String kdsPhone) {
        this.kdsPhone = kdsPhone;
    }

    public List<StaffContact> getStaffContacts() {
        return staffContact;
    }

    public void setStaffContacts(List<StaffContact> staffContact) {
        this.staffContact = staffContact;
    }

    /**
     * 职工联系人列表
     */
    public class StaffContact{
        /**
         * As a non-static inner class, each StaffContact instance belongs to an enclosing
         * SchoolContact instance.
         */
        private long staffId;//职工ID
        private String staffName;//职工姓名
        private String staffPhone;//职工电话

        public long getStaffId() {
            return staffId;
        }

        public void setStaffId(long staffId) {
            this.staffId = staffId;
        }

        public String getStaffName() {
            return staffName;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public String getStaffPhone() {
            return staffPhone;
        }

        public void setStaffPhone(String staffPhone) {
            this.staffPhone = staffPhone;
        }
    }
}
