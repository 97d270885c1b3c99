/*
 * Offers a single constant, DEFAULT, for choosing the decimal separator.
 */
package com.pridarex.kalkules.core.enums;

public enum DecimalSeparator {
	DEFAULT
}
