/*
 * Converts between epoch milliseconds and date strings in a given SimpleDateFormat pattern, and
 * describes a time relative to today. covertTimestampToTimeBefore uses subCalendar to count whole
 * calendar days between a time and now, capped at three. It maps -2 to 2 onto Chinese day words
 * and falls back to a full date otherwise. Zero is the shared marker for no time: it formats to an
 * empty string and is what a failed parse returns.
 */
package common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    public final static String CONTAIN_SEC = "yyyy-MM-dd HH:mm:ss";
    public final static String CONTAIN_MIN = "yyyy-MM-dd HH:mm";
    public final static String CONTAIN_HOUR = "yyyy-MM-dd HH";
    public final static String CONTAIN_DATE = "yyyy-MM-dd";
    public final static String CONTAIN_MOUTH = "yyyy-MM";
    public final static String CONTAIN_YEAR = "yyyy";

    private final static String BEFORE = "之前";
    private final static String AFTER = "之后";
    /**
     * 通过此参数格式化时间
     * @param timeStamp
     * @param parttern
     * @return
     */
    public static String convertTimestampToTime(long timeStamp, String parttern){
        // A new formatter per call, in the default time zone and locale, so no SimpleDateFormat
        // instance is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(parttern);
        return timeStamp == 0 ? "" : simpleDateFormat.format(new Date(timeStamp));
    }

    /**
     * 通过此参数将时间字符串解析为时间戳
     * @param time
     * @param parttern
     * @return
     */
    public static long convertTimeToTimestamp(String time, String parttern){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(parttern);
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }

    /**
     * 格式化时间为相对日期描述（前天、昨天、今天、明天、后天）
     * covertTimestampToTimeBefore
     * @param tempTime
     * @return
     */
    public static String covertTimestampToTimeBefore(long tempTime){
        long currTime = System.currentTimeMillis();
        long second = Math.abs(tempTime - currTime) / 1000;
        String preFix = null;
        String subFix = convertTimestampToTime(tempTime, "HH:mm");

        Calendar calendarTemp = Calendar.getInstance();
        Calendar calendarCurr = Calendar.getInstance();

        calendarCurr.setTimeInMillis(currTime);
        calendarTemp.setTimeInMillis(tempTime);

        // A count of 3 sends anything more than two days away, either way, to default as ±3; a
        // time of 23:30 two days ago gives -2 and 前天 23:30, while one a week ago gets its
        // yyyy-MM-dd date before the HH:mm.
        switch (subCalendar(calendarTemp, calendarCurr, 3)){
            case -2:
                preFix = "前天 ";
                break;
            case -1:
                preFix = "昨天 ";
                break;
            case 0:
                preFix = "今天 ";
                break;
            case 1:
                preFix = "明天 ";
                break;
            case 2:
                preFix = "后天 ";
                break;
            default:
                preFix = convertTimestampToTime(tempTime, "yyyy-MM-dd ");
                break;
        }

        return preFix + subFix;
    }

    /**
     * 计算两个日历相差的天数，最多计算count天
     */
    public static int subCalendar(Calendar checkCalendar, Calendar currentCalendar, int count){
        int year = checkCalendar.get(Calendar.YEAR);
        int mouth = checkCalendar.get(Calendar.MONTH);
        int day = checkCalendar.get(Calendar.DAY_OF_MONTH);

        int yearCurr = currentCalendar.get(Calendar.YEAR);
        int mouthCurr = currentCalendar.get(Calendar.MONTH);
        int dayCurr = currentCalendar.get(Calendar.DAY_OF_MONTH);

        if(year == yearCurr && mouth == mouthCurr && day == dayCurr){
            return 0;
        }else if(checkCalendar.before(currentCalendar)){
            for(int i = 1; i <= count; i++){
                checkCalendar.add(Calendar.DAY_OF_MONTH, 1);
                if(isSameDay(checkCalendar, currentCalendar)){
                    return -i;
                }
            }
            // After count steps the result is capped at -count here, or count below; count 0
            // therefore gives 0 for any two differing dates.
            return -count;
        }else if(checkCalendar.after(currentCalendar)){
            for(int i = 1; i <= count; i++){
                currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
                if(isSameDay(checkCalendar, currentCalendar)){
                    return i;
                }
            }
            return count;
        }

        return 0;
    }

    private static boolean isSameDay(Calendar first, Calendar second){
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
                && first.get(Calendar.DAY_OF_MONTH) == second.get(Calendar.DAY_OF_MONTH);
    }
}
