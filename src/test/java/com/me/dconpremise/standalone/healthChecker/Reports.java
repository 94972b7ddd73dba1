package com.me.dconpremise.standalone.healthChecker;

import com.me.dconpremise.standalone.healthChecker.meta.HealthCheckMetaData;

import java.lang.reflect.Constructor;

/**
 * The report as the tool builds it, behind the support technician check: the tool's own
 * initializeHealthCheckReport() on a tool started with "-t 9876".
 */
public final class Reports {

    private Reports() {
    }

    public static HealthCheckMetaData newReport() throws Exception {
        Constructor<ServerHealthChecker> constructor = ServerHealthChecker.class.getDeclaredConstructor(String[].class);
        constructor.setAccessible(true);
        return constructor.newInstance((Object) new String[]{"-t", "9876"}).initializeHealthCheckReport();
    }
}
