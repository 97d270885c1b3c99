package com.pridarex.kalkules.numeric.modulo;

import com.pridarex.kalkules.error.IllegalOperationException;
import com.pridarex.kalkules.error.IncompatibleNumberTypesException;
import com.pridarex.kalkules.error.MathException;
import com.pridarex.kalkules.error.ModuloBasesException;
import com.pridarex.kalkules.numeric.Numeric;

/**
 * Represents an element of Z<sub>n</sub>.
 */
public final class ModuloNumber implements Numeric {

	/**
	 * Base is stored as given and never checked; normalize divides by it, so a base of 0 throws
	 * ArithmeticException here.
	 */
	public static ModuloNumber of(int value, int base) {
		return new ModuloNumber(value, base);
	}

	private final int base;
	private final int value;

	private ModuloNumber(int value, int base) {
		this.base = base;
		// The stored value is always in [0, base), so equals and hashCode can compare raw fields:
		// of(-1, 5) and of(4, 5) are equal.
		this.value = normalize(value);
	}

	@Override
	public final boolean isZero() {
		return value == 0;
	}

	@Override
	public final boolean isOne() {
		return value == 1;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ModuloNumber other = (ModuloNumber) obj;
		if (base != other.base) {
			return false;
		}
		if (value != other.value) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + base;
		result = prime * result + value;
		return result;
	}

	@Override
	public final String toString() {
		StringBuilder result = new StringBuilder();
		result.append("ModuloNumber [moduloBase=");
		result.append(base);
		result.append(", value=");
		result.append(value);
		result.append("]");
		return result.toString();
	}

	public final int getValue()
	{
		return value;
	}

	@Override
	public final Numeric reciprocal() throws MathException {
		// A value with no inverse, such as 2 in Z_4, throws IllegalOperationException.
		int m = modularInverse(value);
		return new ModuloNumber(m, base);
	}

	/**
	 * Calculates m, integer for which <code>(value * m) mod base == 1</code>.
	 *
	 * @return given multiplicative inverse
	 * @throws IllegalOperationException if given value equals 0 or has no inverse
	 */
	private int modularInverse(int value) throws IllegalOperationException {
		if (value == 0) {
			throw new IllegalOperationException();
		}
		// Linear search, O(base) per call. The product is taken in long so it cannot overflow.
		for (int m = 1; m < base; m++) {
			if (((long) value * m) % base == 1) {
				return m;
			}
		}
		// Reached when gcd(value, base) != 1, for example value 2 with base 4.
		throw new IllegalOperationException();
	}

	@Override
	public final Numeric negate() {
		int negated = normalize(-value);
		return new ModuloNumber(negated, base);
	}

	/**
	 * Puts number in correct range [0,base)
	 */
	private int normalize(long value) {
		// Java's % keeps the sign of the dividend: -3 % 5 is -3, and adding base gives 2. A long
		// value takes a product of two residues without overflow.
		int norm = (int) (value % base);
		if (norm < 0) {
			norm += base;
		}
		return norm;
	}

	@Override
	public final Numeric divide(Numeric other) throws MathException {
		int otherValue = checkedValue(other);
		if (otherValue == 0) {
			throw new IllegalOperationException();
		}
		int invOther = modularInverse(otherValue);
		int quot = normalize((long) value * invOther);
		return new ModuloNumber(quot, base);
	}

	@Override
	public final Numeric multiply(Numeric other) throws MathException {
		int otherValue = checkedValue(other);
		int product = normalize((long) value * otherValue);
		return new ModuloNumber(product, base);
	}

	@Override
	public final Numeric add(Numeric other) throws MathException {
		int otherValue = checkedValue(other);
		int sum = normalize(value + otherValue);
		return new ModuloNumber(sum, base);
	}

	private int checkedValue(Numeric other) throws MathException {
		// Operands must share the same base; mixing Z_5 and Z_7 throws ModuloBasesException.
		if (other instanceof ModuloNumber) {
			ModuloNumber mOther = (ModuloNumber) other;
			if (base != mOther.base) {
				throw new ModuloBasesException(base, mOther.base);
			}
		} else {
			throw new IncompatibleNumberTypesException(getClass(), other.getClass());
		}
		return ((ModuloNumber) other).value;
	}

	@Override
	public final Numeric subtract(Numeric other) throws MathException {
		int otherValue = checkedValue(other);
		int diff = normalize(value - otherValue);
		return new ModuloNumber(diff, base);
	}

}
