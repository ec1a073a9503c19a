/*
 * Maps table_time_stamp: one row of three System.currentTimeMillis values that TimeStampKeeper
 * sets for the like, comment and info notifications.
 */
package mtx.andorid.mtxparent.systemmanager.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import common.entity.BaseEntity;

@Table(name = "table_time_stamp")
public class TimeStamp extends BaseEntity {

    /**
     * The id is fixed at 0 with no auto increment, so every insertOrUpdate from TimeStampKeeper
     * hits the same single row.
     */
    @Id
    @NoAutoIncrement
    private long timeStampId = 0;

    /**
     * Stays zero until its save method is first called.
     */
    @Column
    private long notificationLikeTime;

    @Column
    private long notificationCommentTime;

    @Column
    private long notificationInfoTime;

    public long getNotificationLikeTime() {
        return notificationLikeTime;
    }

    public void setNotificationLikeTime(long notificationLikeTime) {
        this.notificationLikeTime = notificationLikeTime;
    }

    public long getNotificationCommentTime() {
        return notificationCommentTime;
    }

    public void setNotificationCommentTime(long notificationCommentTime) {
        this.notificationCommentTime = notificationCommentTime;
    }

    public long getNotificationInfoTime() {
        return notificationInfoTime;
    }

    public void setNotificationInfoTime(long notificationInfoTime) {
        this.notificationInfoTime = notificationInfoTime;
    }
}
