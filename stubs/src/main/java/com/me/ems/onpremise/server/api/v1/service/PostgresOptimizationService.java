package com.me.ems.onpremise.server.api.v1.service;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInDb;

/**
 * Stand-in for the host's PostgreSQL tuning service: the current values of the tuned settings,
 * read from the running database.
 */
public class PostgresOptimizationService {

    public Map<String, Object> getPostgresOptimizationDetails() {
        Map<String, Object> details = new LinkedHashMap<>();
        StandInDb.rows("SELECT name, current_setting(name) AS setting FROM pg_settings WHERE name IN ('shared_buffers', 'effective_cache_size', 'work_mem', 'maintenance_work_mem', 'max_connections') ORDER BY name")
                .forEach(row -> details.put((String) row.get("name"), row.get("setting")));
        return details;
    }
}
