/*
 * Supplies the shared RealFraction.ZERO and RealFraction.ONE, so every call returns the same two
 * instances.
 */
package com.pridarex.kalkules.numeric.fraction;

import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.kalkules.numeric.NumericConstants;

public final class RealConstants implements NumericConstants {
	@Override
	public final Numeric one() {
		return RealFraction.ONE;
	}

	@Override
	public final Numeric zero() {
		return RealFraction.ZERO;
	}
}
