package com.pridarex.kalkules.core.enums;

/**
 * When the formatter writes numbers in scientific notation.
 */
public enum ScientificNotationUsage {
	/**
	 * ALWAYS and NEVER leave nothing to the size of the number.
	 */
	ALWAYS, NEVER, SMALL_NUMBERS
}
