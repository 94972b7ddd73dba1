/*
 * A checked exception carrying an optional message and no other state.
 */
package com.me.dconpremise.standalone.healthChecker.exception;

public class ExitException extends Exception {

    public ExitException() {
    }

    public ExitException(String message) {
        super(message);
    }
}
