package com.me.dcop.maintenance.core;

import com.adventnet.sym.server.util.SyMUtil;

import java.util.Arrays;
import java.util.stream.Collectors;

import standin.StandInDb;

/**
 * Stand-in for the host's server maintenance service: the MaintenanceWorkSchedule schedule and its
 * task in the Schedule and Task_Input tables; the last run's duration is the server parameter
 * LastMaintenanceDuration.
 */
public class MaintenanceUtil {

    /** Scheduled when the schedule's task is active (ADMIN_STATUS 3). */
    public static boolean isMaintenanceScheduled() {
        return StandInDb.count("SELECT COUNT(*) FROM Task_Input INNER JOIN Schedule ON Task_Input.schedule_id = Schedule.schedule_id"
                + " WHERE Schedule.schedule_name = ? AND Task_Input.admin_status = 3", "MaintenanceWorkSchedule") > 0;
    }

    /** {1, 3, 5} gives "1,3,5". */
    public static String intArrToString(int[] values) {
        return values == null ? "" : Arrays.stream(values).mapToObj(String::valueOf).collect(Collectors.joining(","));
    }

    public static String timeTakenForLastMaintenance() {
        return SyMUtil.getSyMParameterFromDB("LastMaintenanceDuration");
    }
}
