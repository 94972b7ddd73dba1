package com.me.devicemanagement.framework.server.queue;

import java.util.Properties;

/**
 * Stand-in for the host's Redis queue statistics (only reached from the health checker's unused
 * queue refresh): the stand-in runs no Redis, so there are no statistics.
 */
public class RedisQueueUtil {

    public static Properties getRedisQueueDetails(String queueName) {
        return new Properties();
    }
}
