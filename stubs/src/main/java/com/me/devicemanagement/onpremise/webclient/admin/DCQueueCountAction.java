package com.me.devicemanagement.onpremise.webclient.admin;

/**
 * Stand-in for the host's queue count action (only reached from the health checker's unused
 * queue refresh): the stand-in has no queue engine, so queues are empty and nothing is stored.
 */
public class DCQueueCountAction {

    public long getQueueCount(String queueTable) {
        return 0L;
    }

    public long getProcessTime(String queueTable, int which) {
        return 0L;
    }

    public void addorUpdateQCountTable(long qMetadataId, long count, long memoryCount, long processTime, long lastDataTime) {
    }
}
