/*
 * Static helpers that compare doubles by bit pattern and test whether a value is a whole number.
 */
package com.pridarex.kalkules.util;

public final class DoubleComparison
{
	private static final long NEGATIVE_ZERO_BITS = Double.doubleToLongBits(-0.0);

	// Bitwise comparison, so NaN equals NaN; 0.0 and -0.0 are treated as equal.
	public static boolean areEqual(double a, double b)
	{
		long aBits = Double.doubleToLongBits(a);
		long bBits = Double.doubleToLongBits(b);

		if (aBits == bBits)
			return true;

		// doubleToLongBits gives 0L for 0.0 but a pattern with only the sign bit set for -0.0, so
		// this check and the next join the two zeros.
		if (aBits == 0L && bBits == NEGATIVE_ZERO_BITS)
			return true;

		if (aBits == NEGATIVE_ZERO_BITS && bBits == 0L)
			return true;

		return false;
	}

	public static boolean isIntegral(double a)
	{
		// rint rounds to the nearest integer: 2.5 gives 2.0 and fails, NaN never equals itself and
		// fails, and infinities pass.
		return a == Math.rint(a);
	}
}
