package com.adventnet.persistence;

/**
 * Stand-in for the host's persistence layer: a failed read of the database.
 */
public class DataAccessException extends Exception {

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
