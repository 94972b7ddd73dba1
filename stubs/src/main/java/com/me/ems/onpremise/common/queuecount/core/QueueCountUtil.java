package com.me.ems.onpremise.common.queuecount.core;

/**
 * Stand-in for the host's queue count refresh. The queues live in the host's queue engine, which
 * the stand-in does not run; the DCQueueSummary rows in the stand-in database are read as they are.
 */
public class QueueCountUtil {

    public static void refreshQueueForHealthCheck(boolean isRedis) {
    }
}
