/*
 * Supplies the additive and multiplicative identities for one Numeric implementation.
 */
package com.pridarex.kalkules.numeric;

public interface NumericConstants {
	Numeric zero();
	Numeric one();
}
