/*
 * Holds the stored fields of one class album as a mutable bean built on BaseEntity, adding its own
 * private fields with one getter and setter each and no further logic. Like AlbumPhotos, it
 * carries a long albumId, classId, kdsId and schoolId, plus the same creator, date, version and
 * status fields.
 */
package mtx.andorid.mtxparent.classmanager.entity;

import common.entity.BaseEntity;

public class ClassAlbum extends BaseEntity {

	/**
	 * As a primitive long, albumId reads 0 until setAlbumId is called, and so do the other id and
	 * date fields below.
	 */
	private long albumId;
	private String albumName;//相册名称
	/**
	 * The type code and cover reference are plain strings with no allowed set of values enforced
	 * here, and both are null until set.
	 */
	private String albumTypeCode;//相册类型
	private String coverPicUuid;//封面图片编号
	private long classId;//班级ID
	private long kdsId;//幼儿ID
	private long schoolId;//学校ID
	private long createdBy;//创建人ID
	private long creationDate;//创建日期
	private long lastUpdatedBy;//最后修改人ID
	private long lastUpdateDate;//最后修改日期
	private long recordVersionNumber;//版本号
	private String recordStatusCode;//记录状态

	//getter and setter
	public void setAlbumId(long albumId){
		this.albumId=albumId;
	}

	public long getAlbumId(){
		return this.albumId;
	}
	public void setAlbumName(String albumName){
		this.albumName=albumName;
	}

	public String getAlbumName(){
		return this.albumName;
	}
	public void setAlbumTypeCode(String albumTypeCode){
		this.albumTypeCode=albumTypeCode;
	}

	public String getAlbumTypeCode(){
		return this.albumTypeCode;
	}
	public void setCoverPicUuid(String coverPicUuid){
		this.coverPicUuid=coverPicUuid;
	}

	public String getCoverPicUuid(){
		return this.coverPicUuid;
	}
	public void setClassId(long classId){
		this.classId=classId;
	}

	public long getClassId(){
		return this.classId;
	}
	public void setKdsId(long kdsId){
		this.kdsId=kdsId;
	}

	public long getKdsId(){
		return this.kdsId;
	}
	public void setSchoolId(long schoolId){
		this.schoolId=schoolId;
	}

	public long getSchoolId(){
		return this.schoolId;
	}
	public void setCreatedBy(long createdBy){
		this.createdBy=createdBy;
	}

	public long getCreatedBy(){
		return this.createdBy;
	}
	public void setCreationDate(long creationDate){
		this.creationDate=creationDate;
	}

	public long getCreationDate(){
		return this.creationDate;
	}
	public void setLastUpdatedBy(long lastUpdatedBy){
		this.lastUpdatedBy=lastUpdatedBy;
	}

	public long getLastUpdatedBy(){
		return this.lastUpdatedBy;
	}
	public void setLastUpdateDate(long lastUpdateDate){
		this.lastUpdateDate=lastUpdateDate;
	}

	public long getLastUpdateDate(){
		return this.lastUpdateDate;
	}
	public void setRecordVersionNumber(long recordVersionNumber){
		this.recordVersionNumber=recordVersionNumber;
	}

	public long getRecordVersionNumber(){
		return this.recordVersionNumber;
	}
	public void setRecordStatusCode(String recordStatusCode){
		this.recordStatusCode=recordStatusCode;
	}

	public String getRecordStatusCode(){
		return this.recordStatusCode;
	}


}
