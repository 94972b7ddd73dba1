package com.me.dcop.maintenance.task;

import java.io.File;

/**
 * Stand-in for the host's VACUUM FULL task: where it records the database size before and after
 * each run.
 */
public class PostgresVacuumFullTask {

    public static String dbSizeDiffJsonFilePath = System.getProperty("server.home") + File.separator + "logs" + File.separator + "dbSizeDiff.json";
}
