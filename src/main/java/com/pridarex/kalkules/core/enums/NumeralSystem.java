package com.pridarex.kalkules.core.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Numeral system with the radix that numbers are parsed and formatted in.
 */
@Getter
@RequiredArgsConstructor
public enum NumeralSystem {
	/**
	 * DECIMAL is the only system, so numbers are always read in radix 10.
	 */
	DECIMAL(10);

	private final int radix;
}
