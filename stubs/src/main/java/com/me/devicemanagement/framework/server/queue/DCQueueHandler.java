package com.me.devicemanagement.framework.server.queue;

/**
 * Stand-in for the host's in-memory queue handler (only reached from the health checker's unused
 * queue refresh): the stand-in has no queue engine, so nothing is held in memory.
 */
public class DCQueueHandler {

    public long getMemoryCount(String queueName) {
        return 0L;
    }
}
