package com.me.devicemanagement.framework.server.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;

/**
 * Stand-in for the host's date utility: the range from local midnight the given number of days
 * back ("fromDate") to now ("toDate"), in epoch milliseconds.
 */
public class DateTimeUtil {

    public static HashMap<String, Long> getDateRangeFromNoOfDaysPast(int days, boolean fromStartOfDay) {
        HashMap<String, Long> range = new HashMap<>();
        range.put("fromDate", LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        range.put("toDate", System.currentTimeMillis());
        return range;
    }
}
