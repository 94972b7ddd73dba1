package com.me.devicemanagement.framework.server.scalability;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Stand-in for the host's scalability audit log: a logger writing to
 * {@code <server.home>/logs/scalabilityAudit0.log}.
 */
public class ScalabilityUtil {

    public static Logger getScalabilityAuditLogger() {
        Logger logger = Logger.getLogger("ScalabilityAudit");
        if (logger.getHandlers().length == 0) {
            logger.setUseParentHandlers(false);
            try {
                FileHandler handler = new FileHandler(System.getProperty("server.home") + File.separator + "logs" + File.separator + "scalabilityAudit%g.log", true);
                handler.setFormatter(new SimpleFormatter());
                logger.addHandler(handler);
            } catch (IOException e) {
                System.err.println("Scalability audit log not opened: " + e);
            }
        }
        return logger;
    }
}
