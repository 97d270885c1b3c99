/*
 * IndexException for a column index out of range. It keeps the limits and the offending index,
 * exposes them through getters, and formats all three into the message on each getMessage call.
 */
package com.pridarex.kalkules.error.index;

public final class ColumnIndexException extends IndexException
{
	private int min = 0;
	private int max;
	private int actual;

	@Override
	public final String getMessage()
	{
		return String.format("Invalid column index. Min: %d, max: %d, actual: %d", min, max, actual);
	}

	public final int getMin()
	{
		return min;
	}

	public final int getMax()
	{
		return max;
	}

	public final int getActual()
	{
		return actual;
	}

	public ColumnIndexException(int min, int max, int actual)
	{
		this.max = max;
		this.actual = actual;
	}
}
