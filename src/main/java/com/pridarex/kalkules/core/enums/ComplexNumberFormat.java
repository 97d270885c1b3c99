package com.pridarex.kalkules.core.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * How complex numbers are written: the imaginary unit symbol and whether it precedes the
 * coefficient.
 */
@Getter
@RequiredArgsConstructor
public enum ComplexNumberFormat {
	/**
	 * The unit follows the coefficient, so a number is written as 3-2i.
	 */
	MATHEMATICAL('i', false);

	private final char imaginaryUnit;
	private final boolean imaginaryUnitFirst;
}
