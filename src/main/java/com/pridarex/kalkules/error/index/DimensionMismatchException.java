/*
 * IndexException that records the expected and actual row and column counts and formats all four
 * into its message on demand.
 */
package com.pridarex.kalkules.error.index;

public final class DimensionMismatchException extends IndexException
{
	private final int expectedRows;
	private final int expectedCols;
	private final int actualRows;
	private final int actualCols;

	@Override
	public final String getMessage()
	{
		return String.format("Expected rows: %d, expected cols: %d, actual rows: %d, actual cols: %d", expectedRows, expectedCols, actualRows, actualCols);
	}

	/**
	 * Arguments come expected first and rows before columns, the same order the message prints
	 * them, so expected 2x3 against actual 3x2 is passed as (2, 3, 3, 2).
	 */
	public DimensionMismatchException(int expectedRows, int expectedCols, int actualRows, int actualCols)
	{
		this.expectedRows = expectedRows;
		this.expectedCols = expectedCols;
		this.actualRows = actualRows;
		this.actualCols = actualCols;
	}
}
