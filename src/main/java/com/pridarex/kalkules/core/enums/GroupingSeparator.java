/*
 * Offers a single constant, DEFAULT, for choosing the grouping separator.
 */
package com.pridarex.kalkules.core.enums;

public enum GroupingSeparator {
	DEFAULT
}
