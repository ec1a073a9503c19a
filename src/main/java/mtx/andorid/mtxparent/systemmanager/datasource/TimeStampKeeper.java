/*
 * Keeps one TimeStamp row in a per-user database, named by the user ID from
 * UserInfoSharePreference. It records when the like, comment and info notifications were last
 * marked. The single instance is built when the class first loads, so the user ID is read only at
 * that moment. It loads the row or creates one and writes it back. Each save method puts the
 * current time on the shared entity and stores it at once.
 */
package mtx.andorid.mtxparent.systemmanager.datasource;

import com.lidroid.xutils.db.sqlite.Selector;

import common.datasource.db.BaseEntityDao;

import mtx.andorid.mtxparent.systemmanager.entity.TimeStamp;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;

public class TimeStampKeeper {
    private static TimeStampKeeper timeStampKeeper = new TimeStampKeeper();
    private static BaseEntityDao baseEntityDao;
    private static TimeStamp timeStamp;

    public static final TimeStampKeeper getInstance() {
        return timeStampKeeper;
    }

    /**
     * The constructor is public, and it replaces the static DAO and TimeStamp. Every instance
     * therefore works on the row loaded last.
     */
    public TimeStampKeeper() {
        long userId = UserInfoSharePreference.getInstance().getUserIdInSP();
        baseEntityDao = BaseEntityDao.getInstance("" + userId);
        Selector selector = Selector.from(TimeStamp.class).limit(1);
        timeStamp = baseEntityDao.getEntityBySelector(selector);
        // When no row is stored, a new entity with id 0 and all times at zero is written by the
        // next line.
        if (timeStamp == null) {
            timeStamp = new TimeStamp();
        }
        baseEntityDao.insertOrUpdate(timeStamp);
    }

    public void saveNotificationLikeTimeStamp() {
        timeStamp.setNotificationLikeTime(System.currentTimeMillis());
        save();
    }

    public long getNotificationLikeTimeStamp() {
        return timeStamp.getNotificationLikeTime();
    }

    public void saveNotificationCommentTimeStamp() {
        timeStamp.setNotificationCommentTime(System.currentTimeMillis());
        save();
    }

    public long getNotificationCommentTimeStamp() {
        return timeStamp.getNotificationCommentTime();
    }

    public void saveNotificationInfoTimeStamp() {
        timeStamp.setNotificationInfoTime(System.currentTimeMillis());
        save();
    }

    public long getNotificationInfoTimeStamp() {
        return timeStamp.getNotificationInfoTime();
    }

    private void save() {
        baseEntityDao.insertOrUpdate(timeStamp);
    }
}
