/*
 * MathException holding two integer bases and formatting them when getMessage is called: bases 5
 * and 7 give "Incompatible modulo bases (5 and 7)."
 */
package com.pridarex.kalkules.error;

public final class ModuloBasesException extends MathException
{
	private final int base1;
	private final int base2;

	public ModuloBasesException(int base1, int base2)
	{
		this.base1 = base1;
		this.base2 = base2;
	}

	@Override
	public final String getMessage()
	{
		return String.format("Incompatible modulo bases (%d and %d).", base1, base2);
	}
}
