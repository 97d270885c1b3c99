/*
 * Supplies complex zero and one as purely real ComplexNumber values, building a new instance on
 * every call.
 */
package com.pridarex.kalkules.numeric.complex;

import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.kalkules.numeric.NumericConstants;

public final class ComplexConstants implements NumericConstants {
	@Override
	public final Numeric one() {
		return ComplexNumber.fromReal(1.0);
	}

	@Override
	public final Numeric zero() {
		return ComplexNumber.fromReal(0.0);
	}
}
