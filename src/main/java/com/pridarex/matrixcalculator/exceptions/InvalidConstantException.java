package com.pridarex.matrixcalculator.exceptions;

/**
 * Thrown when the scalar field does not parse as a number; the parse failure is the cause.
 */
public class InvalidConstantException extends Exception {

    /**
     * Keep the cause; it says why the scalar text did not parse.
     */
    public InvalidConstantException(Throwable cause) {
        super(cause);
    }
}
