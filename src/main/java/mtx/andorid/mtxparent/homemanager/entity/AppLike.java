/*
 * Serializable like record for a message, extending BaseEntity, whose liker id can arrive in
 * either likerId or userId; the two id getters reconcile the pair each time they are read.
 */
package mtx.andorid.mtxparent.homemanager.entity;

import common.entity.BaseEntity;

import java.io.Serializable;

/**
 * 应用程序消息点赞信息 <br>
 */
public class AppLike  extends BaseEntity implements Serializable {
	/**
	 * 消息赞的唯一标识符
	 */
	private long likeId;
	/**
	 * 消息的唯一标识符
	 */
	private long messageId;
	
	/**
	 * 赞用户的id
	 */
	private long likerId;
	
	private long userId;
	/**
	 * 赞用户的名称
	 */
	private String likerName;
	
	private String likerResourceUUid;
	
	/**
	 * 赞的时间
	 */
	private long likeTime;

	private long lastUpdateDate;

	/**
	 * Always overwrites userId with getLikerId(), so a value from setUserId only shows through
	 * while likerId is 0: with likerId 5 and userId 7 this returns 5 and also sets userId to 5.
	 */
	public long getUserId() {
		userId = getLikerId();
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getLikeId() {
		return likeId;
	}

	public void setLikeId(long likeId) {
		this.likeId = likeId;
	}

	

	/**
	 * A likerId of 0 counts as unset and is filled from userId: with likerId 0 and userId 7 this
	 * returns 7 and stores it in likerId.
	 */
	public long getLikerId() {
		if(likerId==0){
			likerId = userId;
		}
		return likerId;
	}

	public void setLikerId(long likerId) {
		this.likerId = likerId;
	}

	public String getLikerName() {
		return likerName;
	}

	public void setLikerName(String likerName) {
		this.likerName = likerName;
	}
	
	

	public String getLikerResourceUUid() {
		return likerResourceUUid;
	}

	public void setLikerResourceUUid(String likerResourceUUid) {
		this.likerResourceUUid = likerResourceUUid;
	}

	public long getLikeTime() {
		return likeTime;
	}

	public void setLikeTime(long likeTime) {
		this.likeTime = likeTime;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public long getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
}
