/*
 * Wraps one immutable double and implements the Numeric operations on it, each returning a new
 * RealNumber. The four binary operations share operandValue, which accepts only RealNumber
 * operands and throws IncompatibleNumberTypesException otherwise; no operation rejects zero,
 * infinity or NaN. isZero and isOne compare against the shared ZERO and ONE constants through
 * equals.
 */
package com.pridarex.kalkules.numeric.real;

import com.pridarex.kalkules.error.IncompatibleNumberTypesException;
import com.pridarex.kalkules.error.MathException;
import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.kalkules.util.DoubleComparison;

/**
 * Implements operations defined for R set.
 */
public final class RealNumber implements Numeric {

	/** Multiplicative identity. */
	public static final RealNumber ONE = new RealNumber(1D);
	/** Additive identity. */
	public static final RealNumber ZERO = new RealNumber(0D);

	/**
	 * Always allocates a new instance; the shared ZERO and ONE are not reused, but equality never
	 * depends on identity.
	 */
	public static RealNumber of(double value) {
		return new RealNumber(value);
	}

	private final double value;

	private RealNumber(double value) {
		this.value = value;
	}

	public final double getValue() {
		return value;
	}

	@Override
	public final boolean isZero() {
		// Goes through equals, so -0.0 also counts as zero.
		return equals(ZERO);
	}

	@Override
	public final boolean isOne() {
		return equals(ONE);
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
		RealNumber other = (RealNumber) obj;
		// Equality goes through DoubleComparison, so 0.0 equals -0.0; hashCode adds 0.0 to turn
		// -0.0 into 0.0 to match.
		return DoubleComparison.areEqual(this.value, other.value);
	}

	@Override
	public final int hashCode() {
		long temp;
		// The 64 bits are folded into an int by XOR of the high and low halves.
		temp = Double.doubleToLongBits(value + 0.0);
		return (int) (temp ^ (temp >>> 32));
	}

	@Override
	public final String toString() {
		return String.valueOf(value);
	}

	@Override
	public final Numeric reciprocal() throws MathException {
		// Follows IEEE division: the reciprocal of zero is Infinity, not an exception.
		return new RealNumber(1 / value);
	}

	@Override
	public final Numeric negate() {
		// Multiplying by -1 turns 0.0 into -0.0, which still equals ZERO.
		return new RealNumber(-1 * value);
	}

	@Override
	public final Numeric divide(Numeric other) throws MathException {
		// Division by zero gives Infinity or NaN per IEEE rules and does not throw.
		return new RealNumber(this.value / operandValue(other));
	}

	@Override
	public final Numeric multiply(Numeric other) throws MathException {
		return new RealNumber(this.value * operandValue(other));
	}

	@Override
	public final Numeric subtract(Numeric other) throws MathException {
		return new RealNumber(this.value - operandValue(other));
	}

	@Override
	public final Numeric add(Numeric other) throws MathException {
		return new RealNumber(this.value + operandValue(other));
	}

	/**
	 * The single type check for add, subtract, multiply and divide; a ModuloNumber operand throws
	 * here.
	 */
	private double operandValue(Numeric operand) throws IncompatibleNumberTypesException {
		if (operand instanceof RealNumber) {
			return ((RealNumber) operand).getValue();
		} else {
			throw new IncompatibleNumberTypesException(getClass(), operand.getClass());
		}
	}
}
