/*
 * Data classes for one month of attendance: a per-day list of check codes and a list of dated
 * absence reasons.
 */
package mtx.andorid.mtxparent.attendmanager.entity;

import common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A month of a child's attendance: the check code of each day and the reasons for absences.
 */
public class AttendEntity extends BaseEntity {
    private List<DayCheck> dailyCheckInfoList;
    private List<ExceptionReason> exceptionReasonList;

    public List<DayCheck> getDailyCheckInfoList() {
        // A missing list gives a fresh empty list on each call, so items added to it are not kept.
        return dailyCheckInfoList == null ? new ArrayList<DayCheck>() : dailyCheckInfoList;
    }

    public List<ExceptionReason> getExceptionReasonList() {
        // Follows the same null rule as the daily list.
        return exceptionReasonList == null ? new ArrayList<ExceptionReason>() : exceptionReasonList;
    }

    public static class DayCheck extends BaseEntity {
        /**
         * Day of month, 1..31.
         */
        private int day;
        /**
         * "NORMAL", or an absence such as "SICK_LEAVE" or "AFFAIR_LEAVE".
         */
        private String checkCode;

        public int getDay() {
            return day;
        }

        public String getCheckCode() {
            return checkCode;
        }
    }

    /**
     * An absence reason, with its date kept as text.
     */
    public static class ExceptionReason extends BaseEntity {
        private String date;
        private String reason;

        public String getDate() {
            return date;
        }

        public String getReason() {
            return reason;
        }
    }
}
