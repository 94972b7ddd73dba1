package com.me.devicemanagement.framework.server.model;

import standin.StandInDb;

/**
 * Stand-in for the host's agent statistics: agents that talk through a distribution server and
 * agents that talk to the server directly, and the agents of one office.
 */
public class AgentsStatsHolder {

    private final long dsAgentsCount;
    private final long directCommunicationCount;

    public AgentsStatsHolder(long dsAgentsCount, long directCommunicationCount) {
        this.dsAgentsCount = dsAgentsCount;
        this.directCommunicationCount = directCommunicationCount;
    }

    public long fetchDSAgentsCount() {
        return dsAgentsCount;
    }

    public long fetchDirectCommunicationCount() {
        return directCommunicationCount;
    }

    public long getAgentsCountByOfficeID(long officeId) {
        return StandInDb.count("SELECT COUNT(*) FROM BranchMemberResourceRel WHERE branch_office_id = ?", officeId);
    }
}
