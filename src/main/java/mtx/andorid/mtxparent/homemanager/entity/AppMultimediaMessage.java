/*
 * Message record stored through xUtils annotations in table app_multimedia_message, keyed by
 * messageId, with display text, sender details, counts and flags as columns. Its picture list has
 * no column of its own: serializable() packs it into the pictureListJson column as JSON via Gson,
 * and unSerializable() unpacks it. Both override BaseEntity hooks and must run before a database
 * write and after a read respectively for pictures to survive. The comment and like lists carry no
 * @Column annotation. Equality and hashing depend on messageId alone.
 */
package mtx.andorid.mtxparent.homemanager.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import common.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

@Table(name = "app_multimedia_message")
public class AppMultimediaMessage extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@NoAutoIncrement
	private Long messageId;

	/**
	 * 消息的类型码
	 */
	@Column
	private String messageTypeCode;
	/**
	 * 消息类型的名称
	 */
	@Column
	private String messageType;
	/**
	 * 消息标题
	 */
	@Column
	private String messageTitle;
	/**
	 * 消息内容
	 */
	@Column
	private String messageContent;

	/**
	 * 该消息涉及的评论的内容对象
	 */
	List<AppComment> commentList;

	/**
	 * 该消息的点赞列表对象
	 */
	List<AppLike> likerList;
	/**
	 * 该消息是否是滞加评论对象
	 */
	@Column
	private boolean isLocal;
	
	@Column
	private String kdsName;
	
	@Column
	private String className;
	
	@Column
	private int commentCount;
	
	@Column
	private int likeCount;
	
	
	
	public boolean isShowViewedCount() {
		return isShowViewedCount;
	}

	public void setIsShowViewedCount(boolean isShowViewedCount) {
		this.isShowViewedCount = isShowViewedCount;
	}

	public long getViewedCount() {
		return viewedCount;
	}

	public void setViewedCount(long viewedCount) {
		this.viewedCount = viewedCount;
	}

	@Column
	private long viewedCount;
	
	@Column
	private boolean isShowViewedCount;

	@Column
	private String pictureListJson;

	private List<MessagePicResource> pictureList;

	@Column
	private long createdBy;

	@Column
	private String createdByResourceUuid;

	@Column
	private String createdByName;

	@Column
	private boolean isFavorite;

	@Column
	private boolean isLike;

	@Column
	private long lastUpdateDate;

	

	public List<MessagePicResource> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<MessagePicResource> pictureList) {
		this.pictureList = pictureList;
	}

	public long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedByName() {
		return createdByName;
	}

	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}

	public String getCreatedByResourceUuid() {
		return createdByResourceUuid;
	}

	public void setCreatedByResourceUuid(String createdByResourceUuid) {
		this.createdByResourceUuid = createdByResourceUuid;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}

	public long getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public String getMessageTypeCode() {
		return messageTypeCode;
	}

	public void setMessageTypeCode(String messageTypeCode) {
		this.messageTypeCode = messageTypeCode;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public List<AppComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<AppComment> commentList) {
		this.commentList = commentList;
	}

	public List<AppLike> getLikerList() {
		return likerList;
	}

	public void setLikerList(List<AppLike> likerList) {
		this.likerList = likerList;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public AppMultimediaMessage() {
	}

	/**
	 * Builds an instance holding only its key, which is enough for equals and hashCode to match a
	 * full instance with the same id.
	 */
	public AppMultimediaMessage(Long id) {
		this.messageId = id;
	}

	@Override
	public int hashCode() {
		// The hash is Long.hashCode of messageId, or 0 when it is null; for id 42 this gives 42,
		// consistent with equals because both use only messageId.
		int hash = 0;
		hash += (this.messageId != null ? messageId.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// Returns true only when the other object is an AppMultimediaMessage and this messageId is
		// non-null and equal to its id; a null id here makes the result false whatever the other
		// object holds.
		if (object instanceof AppMultimediaMessage) {
			AppMultimediaMessage other = (AppMultimediaMessage) object;
			if ((this.messageId != null && this.messageId.equals(other
					.getMessageId()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// The text reports messageId alone, none of the other fields.
		return "com.mtx.base.sys.config.model.entities.AppMultimediaMessage[ messageId="
				+ messageId + " ]";
	}

	/**
	 * One picture as a pair of resource UUIDs, original and thumbnail; Gson writes it by field
	 * name, so renaming these fields would stop existing pictureListJson values from reading back.
	 */
	public static class MessagePicResource implements Serializable {
		// 原图资源UUID
		private String originPictureResourceUuid;
		// 缩率图资源UUID
		private String thumbPictureResourceUuid;

		public String getOriginPictureResourceUuid() {
			return originPictureResourceUuid;
		}

		public void setOriginPictureResourceUuid(
				String originPictureResourceUuid) {
			this.originPictureResourceUuid = originPictureResourceUuid;
		}

		public String getThumbPictureResourceUuid() {
			return thumbPictureResourceUuid;
		}

		public void setThumbPictureResourceUuid(String thumbPictureResourceUuid) {
			this.thumbPictureResourceUuid = thumbPictureResourceUuid;
		}
	}

	public String getPictureListJson() {
		return pictureListJson;
	}

	public void setPictureListJson(String pictureListJson) {
		this.pictureListJson = pictureListJson;
	}

	@Override
	public void serializable() {
		// 序列化
        if (pictureList != null) { // 序列化图片资源
            // A null pictureList leaves pictureListJson untouched, so an older JSON value stays.
            // The TypeToken carries the generic element type; one picture with origin a and thumb
            // b becomes [{"originPictureResourceUuid":"a","thumbPictureResourceUuid":"b"}].
            Gson gson = new Gson();
            pictureListJson = gson.toJson(pictureList,
                    new TypeToken<List<MessagePicResource>>() {
                    }.getType());
        }

	}

	@Override
	public void unSerializable() {
		// 反序列化
		 if (pictureListJson != null &&
				 !pictureListJson.trim().equals("")) { // 反序列化图片资源
	            // Runs only for non-null, non-blank JSON; otherwise pictureList keeps whatever it
	            // already held, possibly null. The TypeToken lets Gson build MessagePicResource
	            // elements rather than generic maps.
	            Gson gson = new Gson();
	            pictureList = gson.fromJson(pictureListJson,
	                    new TypeToken<List<MessagePicResource>>() {
	                    }.getType());
	        }

	}

	public String getKdsName() {
		return kdsName;
	}

	public void setKdsName(String kdsName) {
		this.kdsName = kdsName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}


}
