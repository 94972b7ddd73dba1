package com.me.devicemanagement.framework.server.exception;

/**
 * Stand-in for the host's service exception.
 */
public class SyMException extends Exception {

    public SyMException(String message, Throwable cause) {
        super(message, cause);
    }
}
