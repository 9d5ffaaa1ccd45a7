/*
 * Turns message times into short chat labels. It shows the clock time for today or for any future
 * time, the yesterday label, a weekday name within six days, and otherwise a year-month-day date;
 * when forceAbsolute is true the clock time is left off the last three. formatTimestamp compares
 * the message's calendar fields against the current time, using four shared static Calendar
 * objects that every call overwrites. Each result is stored in formatCache under the timestamp and
 * flag, so repeat calls return the stored string until resetDailyCache sees a new day of month or
 * clearCache empties the cache.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public final class ChatTimeFormatter {
    private static final Calendar todayCal = Calendar.getInstance();
    private static final Calendar msgCal = Calendar.getInstance();
    private static final Calendar nowCal = Calendar.getInstance();
    private static final Calendar otherCal = Calendar.getInstance();
    /**
     * Moment of the last daily cache clear; resetDailyCache compares its day of month with
     * today's.
     */
    private static Date lastResetDate = new Date(System.currentTimeMillis());
    /**
     * Maps the concatenated timestamp and flag, such as "90000000true", to the label already
     * built; 50 is only the starting capacity.
     */
    private static Hashtable formatCache = new Hashtable(50);

    static {
        String[] weekdayNames = {"", "\u661f\u671f\u5929", "\u661f\u671f\u4e00", "\u661f\u671f\u4e8c", "\u661f\u671f\u4e09",
                "\u661f\u671f\u56db", "\u661f\u671f\u4e94", "\u661f\u671f\u516d"};
    }

    /**
     * Clears the cache only when DAY_OF_MONTH (field 5) differs from the last clear, because
     * labels such as yesterday or a weekday name change meaning once a new day starts.
     */
    public static void resetDailyCache() {
        Date today = new Date(System.currentTimeMillis());
        nowCal.setTime(today);
        otherCal.setTime(lastResetDate);
        if (nowCal.get(5) != otherCal.get(5)) {
            lastResetDate = today;
            formatCache.clear();
        }
    }

    /**
     * The seconds are widened to long before multiplying by 1000, so large second counts do not
     * overflow int arithmetic.
     */
    public static final String formatSeconds(int seconds, boolean forceAbsolute) {

        return formatTimestamp(seconds * 1000L, forceAbsolute);
    }

    public static final String formatTimestamp(long timestamp, boolean forceAbsolute) {
        // Any value under one hour (3600000 ms) after the epoch, including 0 and negative values,
        // yields an empty string and is never cached.
        if (timestamp < 3600000L) {
            return "";
        }

        long now = System.currentTimeMillis();
        String cacheKey = (new StringBuffer()).append(timestamp).append(forceAbsolute).toString();
        // The cache is checked before the current day is consulted, so a cached label stays
        // exactly as first built until the cache is cleared.
        if (formatCache.containsKey(cacheKey)) {
            return (String) formatCache.get(cacheKey);
        }

        Date msgDate = new Date(timestamp);
        msgCal.setTime(msgDate);

        // A timestamp later than now skips every relative label and falls through to the plain
        // clock time at the end.
        if (now >= timestamp) {
            todayCal.setTime(new Date(now));
            // The same-day test compares DAY_OF_MONTH, MONTH and YEAR (Calendar fields 5, 2 and
            // 1).
            if ((todayCal.get(5) == msgCal.get(5)) && (todayCal.get(2) == msgCal.get(2))
                    && (todayCal.get(1) == msgCal.get(1))) {
                return cacheAndReturn(timestamp, forceAbsolute, formatHourMinute(msgCal));
            }

            // Both moments are truncated to midnight so their difference is a whole number of
            // days; exactly 86400000 ms means the message is from the calendar day before today.
            nowCal.setTime(new Date(now));
            resetTimeOfDay(nowCal);
            otherCal.setTime(msgDate);
            resetTimeOfDay(otherCal);
            long dayDiff = nowCal.getTime().getTime() - otherCal.getTime().getTime();
            if (dayDiff == 86400000L) {
                Calendar cal = msgCal;
                boolean dateOnly = forceAbsolute;
                String s = LocaleStrings.current.yesterday;
                if (!dateOnly) {
                    int minute = cal.get(12);
                    // Appends " H:mm" to the yesterday label, with the hour unpadded and the
                    // minute padded, so 9:05 gives the label followed by " 9:05".
                    s =
                            s
                                    + StringUtils.format("{0}:{1}", new Object[] { new StringBuffer(" ").append(
                                            cal.get(11)).toString(),
                                            minute < 10 ? ((new StringBuffer("0")).append(minute)).toString()
                                                    : (new StringBuffer()).append(minute).toString() });
                }
                return cacheAndReturn(timestamp, forceAbsolute, s);
            }

            nowCal.setTime(new Date(now));
            resetTimeOfDay(nowCal);
            otherCal.setTime(msgDate);
            resetTimeOfDay(otherCal);
            long weekDiff = nowCal.getTime().getTime() - otherCal.getTime().getTime();
            // Below 518400000 ms, six days at midnight resolution, messages from two to six days
            // back get a weekday name; anything older falls through to the full date.
            if (weekDiff < 518400000L) {
                Calendar cal = msgCal;
                boolean dateOnly = forceAbsolute;
                Calendar cal2 = cal;
                String s = null;
                // DAY_OF_WEEK (field 7) runs from 1 for Sunday to 7 for Saturday, matching the
                // cases below.
                int dayOfWeek = cal2.get(7);
                switch (dayOfWeek) {
                default:
                    break;

                case 1:
                    s = LocaleStrings.current.sunday;
                    break;

                case 2:
                    s = LocaleStrings.current.monday;
                    break;

                case 3:
                    s = LocaleStrings.current.tuesday;
                    break;

                case 4:
                    s = LocaleStrings.current.wednesday;
                    break;

                case 5:
                    s = LocaleStrings.current.thursday;
                    break;

                case 6:
                    s = LocaleStrings.current.friday;
                    break;

                case 7:
                    s = LocaleStrings.current.saturday;
                    break;
                }
                if (!dateOnly) {
                    int minute = cal2.get(12);
                    s =
                            (new StringBuffer()).append(s).append(
                                    StringUtils.format("{0}:{1}", new Object[] { new StringBuffer(" ").append(
                                            cal2.get(11)).toString(),
                                            minute < 10 ? ((new StringBuffer("0")).append(minute)).toString()
                                                    : (new StringBuffer()).append(minute).toString() })).toString();
                }
                return cacheAndReturn(timestamp, forceAbsolute, s);
            }

            // Calendar months are zero-based, so 1 is added and month index 2 prints as 3; day and
            // month are not padded, and unless forceAbsolute, two spaces and the clock time
            // follow.
            return cacheAndReturn(timestamp, forceAbsolute, (new StringBuffer()).append(
                    StringUtils.format("{0}-{1}-{2}", new Object[] {
                            (new StringBuffer()).append(msgCal.get(1)).toString(),
                            (new StringBuffer()).append(1 + msgCal.get(2)).toString(),
                            (new StringBuffer()).append(msgCal.get(5)).toString() })).append(
                    forceAbsolute ? "" : (new StringBuffer("  ")).append(formatHourMinute(msgCal)).toString())
                    .toString());
        }
        return cacheAndReturn(timestamp, forceAbsolute, formatHourMinute(msgCal));
    }

    /**
     * Clears both HOUR (10) and HOUR_OF_DAY (11) along with minute, second and millisecond,
     * leaving the calendar at midnight of its day.
     */
    private static void resetTimeOfDay(Calendar cal) {
        cal.set(10, 0);
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
    }

    /**
     * Only hour 0 gets a leading zero, so midnight reads "00:07" while 9:05 reads "9:05"; minutes
     * below 10 are always padded.
     */
    private static String formatHourMinute(Calendar cal) {
        int minute = cal.get(12);
        int hour = cal.get(11);
        return StringUtils.format("{0}:{1}", new Object[] {
                hour != 0 ? (new StringBuffer()).append(hour).toString() : (new StringBuffer("0")).append(hour).toString(),
                minute < 10 ? ((new StringBuffer("0")).append(minute)).toString()
                        : (new StringBuffer()).append(minute).toString() });
    }

    /**
     * Builds the key the same way as the lookup in formatTimestamp, so the two expressions must
     * stay in step or cached entries are never found.
     */
    private static String cacheAndReturn(long timestamp, boolean forceAbsolute, String text) {
        formatCache.put((new StringBuffer()).append(timestamp).append(forceAbsolute).toString(), text);
        return text;
    }

    public static void clearCache() {
        formatCache.clear();
    }
}
