/*
 * Arithmetic contract for ComplexNumber and RealFraction; each accepts operands only of its own
 * class and otherwise throws IncompatibleNumberTypesException.
 */
package com.pridarex.kalkules.numeric;

import com.pridarex.kalkules.error.MathException;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;

public interface Numeric {
	
	/**
	 * Implementations return a new value and leave the receiver unchanged, so results must be
	 * used.
	 */
	@Nonnull
	@CheckReturnValue
	Numeric add(Numeric number) throws MathException;

	@Nonnull
	@CheckReturnValue
	Numeric subtract(Numeric number) throws MathException;
	
	@Nonnull
	@CheckReturnValue
	Numeric multiply(Numeric number) throws MathException;
	 
	@Nonnull
	@CheckReturnValue
	Numeric divide(Numeric number) throws MathException;
	
	@Nonnull
	@CheckReturnValue
	Numeric negate();
	
	@Nonnull
	@CheckReturnValue
	Numeric reciprocal() throws MathException;
	
	boolean isOne();

	boolean isZero();

}
