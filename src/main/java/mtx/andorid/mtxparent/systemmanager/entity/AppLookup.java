/*
 * Maps one row of app_lookup. Each row is a lookup value keyed by lookupValueId and grouped under
 * a lookup type id and code. The columns also hold the language, the display text, a description,
 * an enable flag, a display order, a tag and a school id. The class has only column mappings and
 * plain getters and setters, with no logic of its own.
 */
package mtx.andorid.mtxparent.systemmanager.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import common.entity.BaseEntity;

/**
 * @brief: 静态表APP
 */
@Table(name = "app_lookup")
public class AppLookup extends BaseEntity {

    /**
     * The caller supplies the primary key. NoAutoIncrement stops the database from generating it,
     * so the value from the source data is stored as given. Two rows with the same id therefore
     * count as the same record.
     */
    @Id(column = "lookupValueId")
    @NoAutoIncrement
    private long lookupValueId;


    /**
     * 系统参数类型主键ID
     */
    @Column(column = "lookUpId")
    private long lookUpId;
    /**
     * 系统参数类型
     */
    @Column(column = "lookUpCode")
    private String lookUpCode;
    /**
     * 系统参数类型语言
     */
    @Column(column = "language")
    private String language;
    /**
     * 内容
     */
    @Column(column = "meaning")
    private String meaning;
    /**
     * 解释说明
     */
    @Column(column = "description")
    private String description;
    /**
     * 是否有效
     */
    @Column(column = "enableFlag")
    private String enableFlag;
    /**
     * 预留使用
     */
    @Column(column = "tag")
    private String tag;
    /**
     * 显示顺序
     */
    @Column(column = "displaySequence")
    private String displaySequence;
    /**
     * 查找码类型
     */
    @Column(column = "lookUpType")
    private String lookUpType;

    /**
     * School id column. It is a long, so it reads 0 when never set.
     */
    @Column(column = "schoolId")
    private long schoolId;


    public long getLookupValueId() {
        return lookupValueId;
    }

    public void setLookupValueId(long lookupValueId) {
        this.lookupValueId = lookupValueId;
    }

    public long getLookUpId() {
        return lookUpId;
    }

    public void setLookUpId(long lookUpId) {
        this.lookUpId = lookUpId;
    }

    public String getLookUpCode() {
        return lookUpCode;
    }

    public void setLookUpCode(String lookUpCode) {
        this.lookUpCode = lookUpCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The flag is plain text, and nothing here checks its values.
     */
    public String getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The display order is kept as a String, so a text comparison puts "10" before "9". Numeric
     * ordering needs the value parsed first.
     */
    public String getDisplaySequence() {
        return displaySequence;
    }

    public void setDisplaySequence(String displaySequence) {
        this.displaySequence = displaySequence;
    }

    public String getLookUpType() {
        return lookUpType;
    }

    public void setLookUpType(String lookUpType) {
        this.lookUpType = lookUpType;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }


}
