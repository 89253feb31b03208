/*
 * Classifies a millisecond timestamp by how many whole days lie between it and now.
 */
package com.lannonix.unicorn.tools;

import java.util.Calendar;

public class DateUtils {

    /**
     * Days are counted from the epoch by integer division, so day boundaries fall at UTC midnight,
     * not local midnight.
     */
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    public static boolean isToday(long time) {
        long currtime = Calendar.getInstance().getTimeInMillis();

        long currDay = currtime / ONE_DAY_MILLIS;
        long historyDay = time / ONE_DAY_MILLIS;

        return currDay - historyDay == 0;
    }

    public static boolean isYesterDay(long time) {
        long currtime = Calendar.getInstance().getTimeInMillis();

        long currDay = currtime / ONE_DAY_MILLIS;
        long historyDay = time / ONE_DAY_MILLIS;

        return currDay - historyDay == 1;
    }

    public static boolean isWithinOneWeek(long time) {
        long currtime = Calendar.getInstance().getTimeInMillis();

        long currDay = currtime / ONE_DAY_MILLIS;
        long historyDay = time / ONE_DAY_MILLIS;

        long diff = currDay - historyDay;
        // Six days back gives 6 and passes; seven gives 7 and counts for isOneWeekAgo instead. A
        // later day gives a negative difference and fails every check.
        return diff < 7 && diff >= 0;
    }

    public static boolean isOneWeekAgo(long time) {
        long currtime = Calendar.getInstance().getTimeInMillis();

        long currDay = currtime / ONE_DAY_MILLIS;
        long historyDay = time / ONE_DAY_MILLIS;

        return currDay - historyDay >= 7;
    }
}
