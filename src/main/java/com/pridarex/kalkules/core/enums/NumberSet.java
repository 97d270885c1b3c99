package com.pridarex.kalkules.core.enums;

/**
 * Number sets the calculation can work in.
 */
public enum NumberSet {
	/**
	 * REAL_FRACTION keeps exact values such as 1 / 2; MODULO works in remainders.
	 */
	REAL, COMPLEX, MODULO, REAL_FRACTION
}
