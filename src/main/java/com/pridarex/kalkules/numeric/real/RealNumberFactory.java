/*
 * Supplies the shared RealNumber ONE and ZERO constants as the real-number implementation of
 * NumericConstants.
 */
package com.pridarex.kalkules.numeric.real;

import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.kalkules.numeric.NumericConstants;

public final class RealNumberFactory implements NumericConstants {

	@Override
	public final Numeric one() {
		return RealNumber.ONE;
	}

	@Override
	public final Numeric zero() {
		return RealNumber.ZERO;
	}

}
