package com.me.devicemanagement.onpremise.server.rocksdb;

import java.util.Properties;

/**
 * Stand-in for the host's RocksDB queue statistics (only reached from the health checker's unused
 * queue refresh): the stand-in runs no RocksDB, so there are no statistics.
 */
public class RocksDBServerUtil {

    private static RocksDBServerUtil rocksDBServerUtil = null;

    public static RocksDBServerUtil getInstance() {
        if (rocksDBServerUtil == null) {
            rocksDBServerUtil = new RocksDBServerUtil();
        }
        return rocksDBServerUtil;
    }

    public Properties getRocksQueueDetails(String queueName) {
        return new Properties();
    }
}
