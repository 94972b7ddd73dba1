package com.me.devicemanagement.framework.server.authentication;

import standin.StandInDb;

/**
 * Stand-in for the host's user service: a login's roles are the AaaRole rows authorized to its
 * account (AaaAuthorizedRole).
 */
public class DMUserHandler {

    public static boolean isUserInRole(long loginId, String role) {
        return StandInDb.count("SELECT COUNT(*) FROM AaaAuthorizedRole INNER JOIN AaaAccount ON AaaAuthorizedRole.account_id = AaaAccount.account_id"
                + " INNER JOIN AaaRole ON AaaAuthorizedRole.role_id = AaaRole.role_id WHERE AaaAccount.login_id = ? AND AaaRole.name = ?", loginId, role) > 0;
    }
}
