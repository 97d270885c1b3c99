/*
 * Rational number held as an int-based Apache Commons Math Fraction. It implements Numeric by
 * unwrapping the operand through fractionOf, delegating to the matching Fraction method and
 * wrapping the result in a new RealFraction. Operands that are not RealFraction are rejected
 * before any arithmetic.
 */
package com.pridarex.kalkules.numeric.fraction;

import com.pridarex.kalkules.error.IncompatibleNumberTypesException;
import com.pridarex.kalkules.error.MathException;
import com.pridarex.kalkules.numeric.Numeric;

import org.apache.commons.math3.fraction.Fraction;

import lombok.AccessLevel;
import lombok.Data;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@Data
@ToString(includeFieldNames = false)
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class RealFraction implements Numeric {
	
	public static final RealFraction ZERO = new RealFraction(Fraction.ZERO);
	public static final RealFraction ONE = new RealFraction(Fraction.ONE);

	private final Fraction fraction;
	
	/**
	 * Fraction approximates the double by a continued fraction and throws if that does not
	 * converge.
	 */
	public static RealFraction fromDouble(double value) {
		return new RealFraction(new Fraction(value));
	}
	
	/**
	 * Fraction reduces to lowest terms and keeps the denominator positive: of(2, -4) gives
	 * numerator -1 and denominator 2.
	 */
	public static RealFraction of(int numerator, int denominator) {
		return new RealFraction(new Fraction(numerator, denominator));
	}
	
	@Override
	public final boolean isZero() {
		return equals(ZERO);
	}

	@Override
	public final boolean isOne() {
		return equals(ONE);
	}

	public final int getNumerator() {
		return fraction.getNumerator();
	}
	
	public final int getDenominator() {
		return fraction.getDenominator();
	}
	
	private Fraction fractionOf(Numeric number) throws IncompatibleNumberTypesException {
		if (number instanceof RealFraction) {
			return ((RealFraction) number).fraction;
		} else {
			throw new IncompatibleNumberTypesException(getClass(), number.getClass());
		}
	}
	
	@Override
	public final Numeric reciprocal() throws MathException {
		return new RealFraction(fraction.reciprocal());
	}

	@Override
	public final Numeric negate() {
		return new RealFraction(fraction.negate());
	}
	
	@Override
	public final Numeric divide(Numeric number) throws MathException {
		return new RealFraction(fraction.divide(fractionOf(number)));
	}

	@Override
	public final Numeric multiply(Numeric number) throws MathException {
		return new RealFraction(fraction.multiply(fractionOf(number)));
	}
	
	@Override
	public final Numeric subtract(Numeric number) throws MathException {
		return new RealFraction(fraction.subtract(fractionOf(number)));
	}

	@Override
	public final Numeric add(Numeric number) throws MathException {
		return new RealFraction(fraction.add(fractionOf(number)));
	}
	
}
