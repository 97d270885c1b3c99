/*
 * Immutable complex number held as double real and imaginary parts, with all arithmetic done on
 * those rectangular parts and each operation returning a fresh instance. Binary operations first
 * read the operand's parts through realPartOf and imaginaryPartOf, which reject any Numeric that
 * is not a ComplexNumber. Equality compares parts through DoubleComparison, hashCode is kept in
 * step with it, and isZero and isOne rely on equals. Instances come only from the static
 * factories, including fromPolarMapped for polar input.
 */
package com.pridarex.kalkules.numeric.complex;

import com.pridarex.kalkules.error.IncompatibleNumberTypesException;
import com.pridarex.kalkules.error.MathException;
import com.pridarex.kalkules.function.UnaryFunction;
import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.kalkules.util.DoubleComparison;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.util.LocalizedFormats;
import org.apache.commons.math3.util.FastMath;

import lombok.Data;
import lombok.ToString;

public class ComplexNumber implements Numeric {

	/**
	 * Reference values for isZero and isOne; they are matched through equals, never by identity,
	 * because every operation creates new instances.
	 */
	private static ComplexNumber ZERO = ComplexNumber.fromRectangular(0.0, 0.0);
	private static ComplexNumber ONE = ComplexNumber.fromRectangular(1.0, 0.0);
	
	final private double realPart;
	final private double imaginaryPart;

	public static ComplexNumber fromReal(double value) {
		return new ComplexNumber(value, 0.0);
	}

	public static ComplexNumber fromRectangular(double realPart, double imaginaryPart) {
		return new ComplexNumber(realPart, imaginaryPart);
	}
	
	/**
	 * Converts polar input to rectangular after passing the argument through mapFunction. A
	 * negative modulus is made positive for the conversion and its sign is put back on both parts,
	 * so modulus -2 with a mapped argument of 0 gives (2, 0) and then (-2, 0), the same as r cos
	 * θ, r sin θ directly.
	 */
	public static ComplexNumber fromPolarMapped(ExponentialForm exponential, UnaryFunction mapFunction) {
		final double modSign = exponential.getModulus() < 0.0 ? -1.0 : 1.0;
		final double mappedTheta = mapFunction.apply(exponential.getArgument());
		final double modulus = modSign * exponential.getModulus();
		if (modulus < 0.0) {
			throw new MathIllegalArgumentException(LocalizedFormats.NEGATIVE_COMPLEX_MODULE, modulus);
		}
		// polar to rectangular: (r * cos(theta), r * sin(theta))
		Complex complex = new Complex(modulus * FastMath.cos(mappedTheta),
				modulus * FastMath.sin(mappedTheta));
		return new ComplexNumber(modSign * complex.getReal(), modSign * complex.getImaginary());
	}
	
	/**
	 * Private, so instances come only from fromReal, fromRectangular and fromPolarMapped.
	 */
	private ComplexNumber(double realPart, double imaginaryPart) {
		this.realPart = realPart;
		this.imaginaryPart = imaginaryPart;
	}

	@Override
	public final boolean isZero() {
		// Zero is judged through equals, so parts of -0.0 count as zero too.
		return equals(ZERO);
	}

	@Override
	public final boolean isOne() {
		return equals(ONE);
	}
	
	@Override
	public String toString() {
		return "ComplexNumber [realPart=" + realPart + ", imaginaryPart=" + imaginaryPart + "]";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		} else {
			ComplexNumber other = (ComplexNumber) obj;
			
			// Parts are compared with DoubleComparison rather than ==, so NaN equals NaN and 0.0
			// equals -0.0. hashCode adds 0.0 to each part, which turns -0.0 into 0.0 to match.
			if (!DoubleComparison.areEqual(imaginaryPart, other.imaginaryPart)) {
				return false;
			} else if (!DoubleComparison.areEqual(realPart, other.realPart)) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public int hashCode() {
		// Hashes the imaginary part first, then the real part, folding each 64-bit pattern to 32
		// bits by XOR of its two halves.
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(imaginaryPart + 0.0);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(realPart + 0.0);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	public final double getRealPart() {
		return realPart;
	}

	public final double getImaginaryPart() {
		return imaginaryPart;
	}

	/**
	 * Used by every binary operation; a null operand fails instanceof and then throws
	 * NullPointerException from getClass.
	 */
	private double realPartOf(Numeric number) throws IncompatibleNumberTypesException {
		if (number instanceof ComplexNumber) {
			return ((ComplexNumber) number).realPart;
		} else {
			throw new IncompatibleNumberTypesException(getClass(), number.getClass());
		}
	}

	private double imaginaryPartOf(Numeric number) throws IncompatibleNumberTypesException {
		if (number instanceof ComplexNumber) {
			return ((ComplexNumber) number).imaginaryPart;
		} else {
			throw new IncompatibleNumberTypesException(getClass(), number.getClass());
		}
	}

	@Override
	public final Numeric reciprocal() throws MathException {
		// Multiplies by the conjugate over |z|²: 3+4i gives denominator 25 and result 0.12-0.16i.
		// For zero the denominator is 0 and both parts come out NaN, with no exception.
		final double denominator = realPart * realPart + imaginaryPart * imaginaryPart;
		final double reciprocalRealPart = realPart / denominator;
		final double reciprocalImaginaryPart = -imaginaryPart / denominator;
		return new ComplexNumber(reciprocalRealPart, reciprocalImaginaryPart);
	}

	@Override
	public final Numeric negate() {
		final double negateRealPart = -realPart;
		final double negateImaginaryPart = -imaginaryPart;
		return new ComplexNumber(negateRealPart, negateImaginaryPart);
	}
	
	@Override
	public final Numeric divide(Numeric number) throws MathException {
		final double otherRealPart = realPartOf(number);
		final double otherImaginaryPart = imaginaryPartOf(number);
		// Multiplies by the operand's conjugate: (1+2i)/(3+4i) gives denominator 25, real (3+8)/25
		// = 0.44 and imaginary (6-4)/25 = 0.08. A zero divisor makes both numerators and the
		// denominator 0, so both parts are NaN rather than an exception.
		final double denominator = otherRealPart * otherRealPart + otherImaginaryPart * otherImaginaryPart;
		final double newRealPart = (realPart * otherRealPart + imaginaryPart * otherImaginaryPart) / denominator;
		final double newImaginaryPart = (imaginaryPart * otherRealPart - realPart * otherImaginaryPart) / denominator;
		return new ComplexNumber(newRealPart, newImaginaryPart);
	}

	@Override
	public final Numeric multiply(Numeric number) throws MathException {
		final double otherRealPart = realPartOf(number);
		final double otherImaginaryPart = imaginaryPartOf(number);
		// (1+2i)(3+4i) gives real 3-8 = -5 and imaginary 4+6 = 10.
		final double newRealPart = realPart * otherRealPart - imaginaryPart * otherImaginaryPart;
		final double newImaginaryPart = realPart * otherImaginaryPart + imaginaryPart * otherRealPart;
		return new ComplexNumber(newRealPart, newImaginaryPart);
	}
	
	@Override
	public final Numeric subtract(Numeric number) throws MathException {
		final double newRealPart = realPart - realPartOf(number);
		final double newImaginaryPart = imaginaryPart - imaginaryPartOf(number);
		return new ComplexNumber(newRealPart, newImaginaryPart);
	}

	@Override
	public final Numeric add(Numeric number) throws MathException {
		final double newRealPart = realPart + realPartOf(number);
		final double newImaginaryPart = imaginaryPart + imaginaryPartOf(number);
		return new ComplexNumber(newRealPart, newImaginaryPart);
	}

	@Data
	@ToString(includeFieldNames = false)
	public static final class ExponentialForm {

		final private double modulus;
		final private double argument;

	}

}
