/*
 * MathException that keeps two classes and builds its message from their fully qualified names
 * each time getMessage is called.
 */
package com.pridarex.kalkules.error;

public final class IncompatibleNumberTypesException extends MathException
{
	private final Class<?> type1;
	private final Class<?> type2;

	public IncompatibleNumberTypesException(Class<?> type1, Class<?> type2)
	{
		this.type1 = type1;
		this.type2 = type2;
	}

	@Override
	public final String getMessage()
	{
		return String.format("Incompatible number types: %s and %s", type1.getName(), type2.getName());
	}
}
