/*
 * One notification record stored as a row of the "notification_like" table through the xUtils
 * database annotations. Each column field has a getter and setter, except recordStatusCode, which
 * has neither. AsyncNotificationReadTask reads notificationId and isRead from it when it reports a
 * notification as read.
 */
package mtx.andorid.mtxparent.notificationmanager.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import common.entity.BaseEntity;

/**
 * The table name is fixed here, so renaming the class does not move the stored rows to a different
 * table.
 */
@Table(name = "notification_like")
public class Notification extends BaseEntity{
	
	@Id
	@NoAutoIncrement
	private long notificationId;
	/**
	 * 通告类型
	 */
	@Column
	private String notificationTypeCode;
	/**
	 * 内容摘要
	 */
	@Column
	private String messageSimpleContent;
	/**
	 * 内容小图片UUID
	 */
	@Column
	private String messageSmallImageUUID;
	/**
	 * 内容发布者用户名称
	 */
	@Column
	private String messageSenderName;
	/**
	 * 通告内容
	 */
	@Column
	private String content;
	/**
	 * 通告创建人用户名称
	 */
	@Column
	private String creatorName;
	/**
	 * 通告创建人头像UUID
	 */
	@Column
	private String creatorHeadImageUUID;
	/**
	 * 是否已阅读
	 */
	@Column
	private String isRead;
	/**
	 * 记录状态
	 */
	@Column
	private String recordStatusCode;
	/**
	 * 通告创建时间
	 */
	@Column
	private long creationDate;
	/**
	 * 发送对象用户ID
	 */
	@Column
	private long sendToUserId;
	/**
	 * 消息ID
	 */
	@Column
	private long messageId;

	public long getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public String getNotificationTypeCode() {
		return notificationTypeCode;
	}

	public void setNotificationTypeCode(String notificationTypeCode) {
		this.notificationTypeCode = notificationTypeCode;
	}

	public String getMessageSenderName() {
		return messageSenderName;
	}

	public void setMessageSenderName(String messageSenderName) {
		this.messageSenderName = messageSenderName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * isRead is a String, not a boolean. AsyncNotificationReadTask sends a read request only when
	 * this returns exactly "N", so null, "n" or any other text counts as already read.
	 */
	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public long getSendToUserId() {
		return sendToUserId;
	}

	public void setSendToUserId(long sendToUserId) {
		this.sendToUserId = sendToUserId;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getMessageSimpleContent() {
		return messageSimpleContent;
	}

	public void setMessageSimpleContent(String messageSimpleContent) {
		this.messageSimpleContent = messageSimpleContent;
	}

	public String getMessageSmallImageUUID() {
		return messageSmallImageUUID;
	}

	public void setMessageSmallImageUUID(String messageSmallImageUUID) {
		this.messageSmallImageUUID = messageSmallImageUUID;
	}

	public String getCreatorHeadImageUUID() {
		return creatorHeadImageUUID;
	}

	public void setCreatorHeadImageUUID(String creatorHeadImageUUID) {
		this.creatorHeadImageUUID = creatorHeadImageUUID;
	}

	/**
	 * creationDate is a long. The shown code does not convert it to a date, so its unit is
	 * whatever the producer stored.
	 */
	public long getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}
	
	
}
