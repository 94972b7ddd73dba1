package com.me.devicemanagement.framework.server.factory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInDb;

/**
 * Stand-in for the host's API factory: the scheduler, whose schedules are rows of the Schedule
 * table.
 */
public class ApiFactoryProvider {

    public static SchedulerAPI getSchedulerAPI() {
        return new SchedulerAPI();
    }

    /** The scheduler API. */
    public static class SchedulerAPI {

        /** The schedule's monthly weeks (int[]), week day and execution time; null without it. */
        public HashMap getScheduledValues(String scheduleName) {
            List<Map<String, Object>> rows = StandInDb.rows("SELECT monthly_week_num, monthly_week_day, exe_hours, exe_minutes, exe_seconds FROM Schedule WHERE schedule_name = ?", scheduleName);
            if (rows.isEmpty()) {
                return null;
            }
            Map<String, Object> row = rows.get(0);
            HashMap<String, Object> values = new HashMap<>();
            String weeks = (String) row.get("monthly_week_num");
            values.put("monthlyWeekNum", weeks == null || weeks.isEmpty() ? new int[0] : Arrays.stream(weeks.split(",")).mapToInt(week -> Integer.parseInt(week.trim())).toArray());
            values.put("monthlyWeekDay", row.get("monthly_week_day"));
            values.put("exeHours", row.get("exe_hours"));
            values.put("exeMinutes", row.get("exe_minutes"));
            values.put("exeSeconds", row.get("exe_seconds"));
            return values;
        }
    }
}
