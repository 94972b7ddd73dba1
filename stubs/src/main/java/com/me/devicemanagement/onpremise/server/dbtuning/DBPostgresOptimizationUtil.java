package com.me.devicemanagement.onpremise.server.dbtuning;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

/**
 * Stand-in for the host's PostgreSQL tuning store: the applied settings are DbOptimization rows.
 */
public class DBPostgresOptimizationUtil {

    private static DBPostgresOptimizationUtil dbPostgresOptimizationUtil = null;

    public static DBPostgresOptimizationUtil getInstance() {
        if (dbPostgresOptimizationUtil == null) {
            dbPostgresOptimizationUtil = new DBPostgresOptimizationUtil();
        }
        return dbPostgresOptimizationUtil;
    }

    public DataObject getDbPostgresOptimizeDO(String db) throws Exception {
        return DataAccess.get("DbOptimization", new Criteria(new Column("DbOptimization", "DB_NAME"), db, 0));
    }
}
