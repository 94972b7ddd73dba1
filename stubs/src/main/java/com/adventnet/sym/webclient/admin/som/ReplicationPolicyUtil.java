package com.adventnet.sym.webclient.admin.som;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInDb;

/**
 * Stand-in for the host's distribution server replication policies, from the ReplicationPolicy
 * table. A null filter lists them all.
 */
public class ReplicationPolicyUtil {

    public static JSONArray fetchAvailablePolicyDetails(Object filter) {
        JSONArray policies = new JSONArray();
        StandInDb.rows("SELECT policy_id, policy_name, max_bandwidth_kbps FROM ReplicationPolicy ORDER BY policy_id")
                .forEach(row -> policies.put(new JSONObject(row)));
        return policies;
    }
}
