package com.adventnet.sym.server.agent;

import com.adventnet.sym.server.util.SyMUtil;

/**
 * Stand-in for the host's agent service: the current agent version is the server parameter
 * MasterAgentVersion.
 */
public class AgentUtil {

    public static String getMasterAgentVersion() {
        return SyMUtil.getSyMParameterFromDB("MasterAgentVersion");
    }
}
