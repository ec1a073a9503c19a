/*
 * Holds the stored fields of one photo in an album as a plain mutable bean: private fields, a
 * public getter and setter for each, and no other logic. Unlike the album and contact classes
 * beside it, it does not extend BaseEntity.
 */
package mtx.andorid.mtxparent.classmanager.entity;

public class AlbumPhotos
{

	/**
	 * Every id, date and version field is a primitive long, so a field that was never set reads 0
	 * rather than null, and callers cannot tell an unset value from a real 0.
	 */
	private long albumPictureId;//相册照片ID
	private long albumId;//所属相册ID
	/**
	 * The original and thumbnail references are independent strings with nothing linking them, and
	 * each stays null until its own setter is called.
	 */
	private String pictureUuid;//原始图片UUID
	private String thumbPictureUuid;//缩略图UUID
	private long sequenceId;//顺序
	private long classId;//班级ID
	private long kdsId;//幼儿ID
	private long schoolId;//学校ID
	private long createdBy;//创建人ID
	private long creationDate;//创建日期
	private long lastUpdatedBy;//最后修改人ID
	private long lastUpdateDate;//最后修改日期
	private long recordVersionNumber;//版本号
	/**
	 * The status code is a free string, and nothing here limits which codes it may hold.
	 */
	private String recordStatusCode;//记录状态

	//getter and setter
	public void setAlbumPictureId(long albumPictureId){
		this.albumPictureId=albumPictureId;
	}

	public long getAlbumPictureId(){
		return this.albumPictureId;
	}
	public void setAlbumId(long albumId){
		this.albumId=albumId;
	}

	public long getAlbumId(){
		return this.albumId;
	}
	public void setPictureUuid(String pictureUuid){
		this.pictureUuid=pictureUuid;
	}

	public String getPictureUuid(){
		return this.pictureUuid;
	}
	public void setSequenceId(long sequenceId){
		this.sequenceId=sequenceId;
	}

	public long getSequenceId(){
		return this.sequenceId;
	}
	public void setThumbPictureUuid(String thumbPictureUuid){
		this.thumbPictureUuid=thumbPictureUuid;
	}

	public String getThumbPictureUuid(){
		return this.thumbPictureUuid;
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
