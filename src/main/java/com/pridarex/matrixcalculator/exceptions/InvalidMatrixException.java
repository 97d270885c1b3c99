package com.pridarex.matrixcalculator.exceptions;

/**
 * Thrown when a cell of the matrix grid does not parse as a number.
 */
public class InvalidMatrixException extends Exception {
}
