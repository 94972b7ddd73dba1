package com.me.dconpremise.server.authentication;

import standin.StandInDb;

/**
 * Stand-in for the host's user service: users are the logins in AaaLogin.
 */
public class DCUserHandler {

    public static int getUsersCountWithLogin() {
        return StandInDb.count("SELECT COUNT(*) FROM AaaLogin");
    }
}
