package com.adventnet.sym.server.admin;

import com.me.devicemanagement.framework.server.exception.SyMException;

import standin.StandInDb;

/**
 * Stand-in for the host's scope-of-management service: computer counts from ManagedComputer.
 */
public class SoMUtil {

    private static SoMUtil soMUtil = null;

    public static SoMUtil getInstance() {
        if (soMUtil == null) {
            soMUtil = new SoMUtil();
        }
        return soMUtil;
    }

    /** Computers that are managed; the flag of the host's API is not needed for that count. */
    public int getManagedComputersCount(Boolean flag) throws SyMException {
        try {
            return StandInDb.count("SELECT COUNT(*) FROM ManagedComputer WHERE is_managed = true");
        } catch (IllegalStateException e) {
            throw new SyMException("Managed computers not readable", e);
        }
    }

    /** Every computer in the scope of management, managed or not. */
    public int getAllSoMComputersCount(Object filter) throws SyMException {
        try {
            return StandInDb.count("SELECT COUNT(*) FROM ManagedComputer");
        } catch (IllegalStateException e) {
            throw new SyMException("Computers not readable", e);
        }
    }
}
