/*
 * Serializable value holder for a single comment on a message: it records who wrote it, whom it
 * answers, their display names and avatar resource UUIDs, the text and the time, with a plain
 * getter and setter per field and no logic of its own. Instances of this type make up the
 * commentList of AppMultimediaMessage.
 */
package mtx.andorid.mtxparent.homemanager.entity;

import java.io.Serializable;

/**
 * 应用消息评论对象<br>
 */
public class AppComment implements Serializable {

	/**
	 * 唯一标识符
	 */
	private long commentId;
	/**
	 * 消息标识符
	 */
	private long messageId;
	/**
	 * 发表志愿评论用户的ID
	 */
	private long commentUserId;
	/**
	 * 发表志愿评论的用户的名称
	 */
	private String commentUserName;
	/**
	 * 发表志愿评论的用户头像等头像UUID
	 */
	private String commmentUserResourceUuid;
	/**
	 * 评论内容
	 */
	private String commentContent;
	/**
	 * 
	 评论对象的用户的ID 或者教师ID
	 */
	private long commentToWhoId;
	/**
	 * 评论对象的用户的，或者教师的名称
	 */
	private String commentToWhoName;
	/**
	 * 评论对象的用户，教师头像UUID
	 */
	private String commentToWhoResourceUuid;
	/**
	 * 评论时间
	 */
	private long commentTime;

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public long getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(long commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getCommentUserName() {
		return commentUserName;
	}

	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}

	/**
	 * The accessor names copy the field's spelling with three m's, so any code that looks this
	 * property up by getter or setter name must use that spelling.
	 */
	public String getCommmentUserResourceUuid() {
		return commmentUserResourceUuid;
	}

	public void setCommmentUserResourceUuid(String commmentUserResourceUuid) {
		this.commmentUserResourceUuid = commmentUserResourceUuid;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	/**
	 * Ids are primitive longs, so an id that was never set reads as 0 rather than null.
	 */
	public long getCommentToWhoId() {
		return commentToWhoId;
	}

	public void setCommentToWhoId(long commentToWhoId) {
		this.commentToWhoId = commentToWhoId;
	}

	public String getCommentToWhoName() {
		return commentToWhoName;
	}

	public void setCommentToWhoName(String commentToWhoName) {
		this.commentToWhoName = commentToWhoName;
	}

	public String getCommentToWhoResourceUuid() {
		return commentToWhoResourceUuid;
	}

	public void setCommentToWhoResourceUuid(String commentToWhoResourceUuid) {
		this.commentToWhoResourceUuid = commentToWhoResourceUuid;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	/**
	 * messageId ties the comment to the AppMultimediaMessage whose messageId matches it.
	 */
	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	

}
