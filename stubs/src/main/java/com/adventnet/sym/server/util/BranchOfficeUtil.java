package com.adventnet.sym.server.util;

import com.me.devicemanagement.framework.server.model.AgentsStatsHolder;

import standin.StandInDb;

/**
 * Stand-in for the host's branch office service: offices, distribution servers and how agents
 * reach the server, from BranchOfficeDetails, BranchMemberResourceRel and DisServerDetails. Office
 * 1 is the local office; agents of a remote office with a distribution server
 * (HAS_MASTERAGENT) talk through it, all others directly.
 */
public class BranchOfficeUtil {

    public static long getOfficesCount() {
        return StandInDb.count("SELECT COUNT(*) FROM BranchOfficeDetails WHERE branch_office_id <> 1");
    }

    public static long getDSCount() {
        return StandInDb.count("SELECT COUNT(*) FROM DisServerDetails");
    }

    public static AgentsStatsHolder getAgentsDSCount() {
        long dsAgents = StandInDb.count("SELECT COUNT(*) FROM BranchMemberResourceRel rel INNER JOIN BranchOfficeDetails office ON rel.branch_office_id = office.branch_office_id"
                + " WHERE office.branch_office_id <> 1 AND office.has_masteragent = true");
        long allAgents = StandInDb.count("SELECT COUNT(*) FROM BranchMemberResourceRel");
        return new AgentsStatsHolder(dsAgents, allAgents - dsAgents);
    }
}
