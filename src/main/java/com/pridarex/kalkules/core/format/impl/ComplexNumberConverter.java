/*
 * Converts complex numbers to and from text, either in rectangular form such as 2+3i or in
 * exponential form such as 2e^1.5i, where the unit written here as i is really the character taken
 * from user settings. Each real coefficient is read or written by the injected NumberFormatter,
 * and settings also decide whether the unit goes before or after its coefficient. Parsed
 * exponential input is handed to ComplexNumber along with the injected angle function. The public
 * static radix helpers, which DecimalNumberFormatter calls for non-decimal bases, turn doubles
 * into digit strings and back by hand.
 */
package com.pridarex.kalkules.core.format.impl;

import com.pridarex.kalkules.core.exception.IllegalNumberClassException;
import com.pridarex.kalkules.core.format.NumberConverter;
import com.pridarex.kalkules.core.format.NumberFormatter;
import com.pridarex.kalkules.core.settings.UserSettings;
import com.pridarex.kalkules.error.EvaluationException;
import com.pridarex.kalkules.function.UnaryFunction;
import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.kalkules.numeric.complex.ComplexNumber;

import javax.inject.Inject;

public class ComplexNumberConverter implements NumberConverter {

	@Inject
	UnaryFunction angleUnitConverter;

	@Inject
	NumberFormatter formatter;

	@Inject
	UserSettings settings;

	@Override
	public String format(Numeric val) throws EvaluationException {
		if (val instanceof ComplexNumber) {
			final StringBuilder result = new StringBuilder();
			final ComplexNumber complex = (ComplexNumber) val;
			// A real part that formats to exactly "0" is left out, so 0+3i prints as 3i.
			String realCoefficient = formatter.format(complex.getRealPart());
			if (!"0".equals(realCoefficient)) {
				result.append(realCoefficient);
			}
			double imaginaryPart = complex.getImaginaryPart();
			String imaginaryCoefficient = formatter.format(imaginaryPart);
			if (!"0".equals(imaginaryCoefficient)) {
				// For a negative imaginary part the formatted text starts with '-'; that sign is
				// written before the unit and cut from the coefficient, so 2-3i does not come out
				// as 2+-3i.
				if (imaginaryPart < 0D) {
					result.append('-');
					imaginaryCoefficient = imaginaryCoefficient.substring(1);
				} else if (result.length() > 0) {
					result.append('+');
				}
				final char symbol = getImaginarySymbol();
				// With the unit first, 2-3i is written as 2-i3; either way a coefficient of 1 is
				// dropped, so an imaginary part of -1 prints as the minus sign and the unit alone.
				final boolean symbolFirst = settings.getComplexNumberFormat().isImaginaryUnitFirst();
				if (symbolFirst) {
					result.append(symbol);
					appendCoefficient(result, imaginaryCoefficient);
				} else {
					appendCoefficient(result, imaginaryCoefficient);
					result.append(symbol);
				}
			}
			// If both parts format to "0" the builder stays empty, so zero is written explicitly.
			return result.length() == 0 ? "0" : result.toString();
		} else {
			throw new IllegalNumberClassException(ComplexNumber.class, val.getClass());
		}
	}

	private char getImaginarySymbol() {
		return settings.getComplexNumberFormat().getImaginaryUnit();
	}

	private boolean containsImaginary(String value) {
		return value.indexOf(getImaginarySymbol()) >= 0;
	}

	/**
	 * Removes every occurrence of the unit character, then fills in an implicit coefficient, so
	 * "-i" becomes "-1".
	 */
	private String stripImaginary(String value) {
		String stripped = value.replace(String.valueOf(getImaginarySymbol()), "");
		return normalizeCoefficient(stripped);
	}

	/**
	 * A bare unit, with nothing or only a sign beside it, means a coefficient of one: "" and "+"
	 * give "1", and "-" gives "-1".
	 */
	private static String normalizeCoefficient(String value) {
		if ("".equals(value) || "+".equals(value)) {
			return "1";
		} else if ("-".equals(value)) {
			return "-1";
		} else {
			return value;
		}
	}

	/**
	 * Negative coefficients reach here without their sign, so only a magnitude of exactly "1" is
	 * skipped.
	 */
	private static void appendCoefficient(StringBuilder result, String coefficient) {
		if (!"1".equals(coefficient)) {
			result.append(coefficient);
		}
	}

	@SuppressWarnings("checkstyle:MagicNumber")
	@Override
	public Numeric parse(final String input) throws EvaluationException {
		// The exponential form is checked first because its exponent may hold a sign that the
		// rectangular split below would cut at; "2e^1.5i" splits into "2" and "1.5i".
		int ei = input.indexOf("e^");
		if (ei >= 0) {
			String re = input.substring(0, ei);
			String im = input.substring(ei + 2);
			if (!containsImaginary(im)) {
				throw new EvaluationException(String.format("Exponent doesn't contain imaginary character in string '%s'", input));
			}
			// An empty prefix, as in "e^2i", stands for a leading factor of 1.
			re = normalizeCoefficient(re);
			im = stripImaginary(im);
			double rd = formatter.parse(re);
			double id = formatter.parse(im);
			// The value before e^ goes first and the stripped exponent second.
			final ComplexNumber.ExponentialForm exp = new ComplexNumber.ExponentialForm(rd, id);
			return ComplexNumber.fromPolarMapped(exp, angleUnitConverter);
		}
		// Splits at the last '+', or at the last '-' if there is no '+', so a leading sign stays
		// with the first part: "-2-3i" splits at index 2 into "-2" and "-3i".
		int i = input.lastIndexOf('+');
		if (i < 0) {
			i = input.lastIndexOf('-');
		}
		// An index of 0 is only a leading sign, so input such as "-3i" or "+2" skips the split and
		// is read as a single part below.
		if (i > 0) {
			String re = input.substring(0, i);
			String im = input.substring(i);
			boolean reHasIm = containsImaginary(re);
			boolean imHasIm = containsImaginary(im);
			// Exactly one side must contain the unit, so "2+3" and "2i+3i" are rejected.
			if (reHasIm == imHasIm) {
				throw new EvaluationException(String.format("Number string '%s' contains two real or two imaginary parts.", input));
			}
			if (!reHasIm) {
				double rd = formatter.parse(re);
				// The imaginary side keeps its sign: "+3i" is parsed from "+3", and "+i" from "1".
				im = stripImaginary(im);
				double id = formatter.parse(im);
				return ComplexNumber.fromRectangular(rd, id);
			} else {
				// Imaginary part first, as in "3i+2": here rd holds the imaginary value and id the
				// real one, so the arguments are swapped back to give real 2 and imaginary 3.
				re = stripImaginary(re);
				double rd = formatter.parse(re);
				double id = formatter.parse(im);
				return ComplexNumber.fromRectangular(id, rd);
			}
		}
		// With no split point, the whole input is either a pure imaginary or a pure real value.
		boolean hasIm = containsImaginary(input);
		if (hasIm) {
			String stripped = stripImaginary(input);
			double id = formatter.parse(stripped);
			return ComplexNumber.fromRectangular(0D, id);
		} else {
			double rd = formatter.parse(input);
			return ComplexNumber.fromReal(rd);
		}
	}

	/**
	 * Reads a signed number in the given base: a leading '-' is removed and reapplied, every
	 * grouping separator is dropped, and the rest is split at the decimal separator. In base 16,
	 * "-1A.8" gives a whole part of 26 plus a fraction of 0.5, so -26.5.
	 */
	public static double parseWithRadix(String value, int radix, char decimalSep, char groupingSep) throws EvaluationException {
		String integerStr = value;
		boolean negative = integerStr.startsWith("-");
		if (negative) {
			integerStr = integerStr.substring(1);
		}
		if (integerStr.indexOf(groupingSep) >= 0) {
			char[] noSepChars = integerStr.toCharArray();
			int pos = 0;
			for (int i = 0; i < noSepChars.length; i++) {
				char ch = noSepChars[i];
				if (ch != groupingSep) {
					noSepChars[pos++] = ch;
				}
			}
			integerStr = new String(noSepChars, 0, pos);
		}
		// split takes a regular expression, so a '.' separator must be escaped or it would match
		// every character.
		String parts[] = integerStr.split(decimalSep == '.' ? "\\." : String.valueOf(decimalSep));
		double whole = parseWhole(parts[0], radix);
		double fraction;
		if (parts.length > 1) {
			fraction = parseFraction(parts[1], radix);
		} else {
			fraction = 0;
		}
		double result = whole + fraction;
		if (negative) {
			result = -result;
		}
		return result;
	}

	/**
	 * Writes a value in the given base; the long cast truncates the whole part toward zero, and
	 * the sign is handled separately so that digits are built from a non-negative magnitude.
	 */
	public static String formatWithRadix(double value, int radix, char decimalSep, char groupingSep, int maximumFractionDigits) {
		long whole = (long) value;
		boolean negative;
		if (value < 0D) {
			negative = true;
			whole = -whole;
		} else {
			negative = false;
		}
		StringBuilder result;
		if (whole == 0) {
			result = new StringBuilder("0");
		} else {
			result = new StringBuilder();
			int step = groupSize(radix);
			long number = whole;
			int cnt = 0;
			// Digits come out least significant first and are inserted at the front, with a
			// separator before each full group, so 256 in base 16 (groups of 2) becomes 1,
			// separator, 00.
			while (number > 0) {
				if (cnt % step == 0 && cnt > 0) {
					result.insert(0, groupingSep);
				}
				int digit = (int) (number % radix);
				result.insert(0, digitToChar(digit));
				number = number / radix;
				cnt++;
			}
		}
		double fraction;
		// whole now holds the magnitude, so for -2.5 whole is 2 and the fraction is -(-2.5 + 2) =
		// 0.5.
		if (negative) {
			fraction = -1D * (value + whole);
		} else {
			fraction = value - whole;
		}
		if (fraction > 0D) {
			result.append(decimalSep);
			appendFraction(result, fraction, radix, groupingSep, maximumFractionDigits);
		}
		// The sign is added last so that it sits outside the digit grouping.
		if (negative) {
			result.insert(0, '-');
		}
		return result.toString();
	}

	/**
	 * Each step multiplies the remaining fraction by the base and takes its integer part as the
	 * next digit, truncating rather than rounding; it stops at the digit limit or once the
	 * fraction is exactly zero. 0.75 in base 2 gives "11".
	 */
	private static void appendFraction(StringBuilder result, double value, int radix, char groupingSep, int maximumFractionDigits) {
		int step = groupSize(radix);
		double fraction = value;
		for (int i = 0; i < maximumFractionDigits && fraction > 0D; i++) {
			if (i % step == 0 && i > 0) {
				result.append(groupingSep);
			}
			double digitWithFraction = fraction * radix;
			int digit = (int) digitWithFraction;
			result.append(digitToChar(digit));
			fraction = digitWithFraction - digit;
		}
	}

	/**
	 * Digit k after the separator is weighted by radix^-(k+1), so in base 2 "11" gives 0.5 + 0.25
	 * = 0.75; a reported index counts within the fraction string.
	 */
	private static double parseFraction(String fraction, int radix) throws EvaluationException {
		double pow = 1D / radix;
		double result = 0D;
		for (int i = 0; i < fraction.length(); i++) {
			char c = fraction.charAt(i);
			int value = charToDigit(c);
			if (!isValidDigit(value, radix)) {
				throw new EvaluationException(String.format("Failed to convert decimal part \"%s\" to number. Invalid character found at index %d.", fraction, i));
			}
			result += value * pow;
			pow /= radix;
		}
		return result;
	}

	/**
	 * Scans from the right and multiplies the place value by the base after each digit, so base 8
	 * "17" gives 7 + 1·8 = 15.
	 */
	private static double parseWhole(String whole, int radix) throws EvaluationException {
		double result = 0D;
		long pow = 1L;
		for (int i = whole.length() - 1; i >= 0; i--) {
			char c = whole.charAt(i);
			int value = charToDigit(c);
			if (!isValidDigit(value, radix)) {
				throw new EvaluationException(String.format("Failed to convert whole part \"%s\" to number. Invalid character found at index %d.", whole, i));
			}
			result += pow * value;
			pow *= radix;
		}
		return result;
	}

	/**
	 * Values from 10 upward map to uppercase letters, so 11 becomes 'B'.
	 */
	private static char digitToChar(int digit) {
		char ch;
		if (digit < 10) {
			ch = (char) ('0' + digit);
		} else {
			ch = (char) ('A' + digit - 10);
		}
		return ch;
	}

	/**
	 * Letters are read case-insensitively; any other character gives -1, which isValidDigit
	 * rejects.
	 */
	private static int charToDigit(char c) {
		int result;
		if (c >= '0' && c <= '9') {
			result = c - '0';
		} else if (c >= 'A' && c <= 'Z') {
			result = c - 'A' + 10;
		} else if (c >= 'a' && c <= 'z') {
			result = c - 'a' + 10;
		} else {
			result = -1;
		}
		return result;
	}

	@SuppressWarnings("checkstyle:MagicNumber")
	private static int groupSize(int radix) {
		final int result;
		if (radix > 15) {
			result = 2; // base 16
		} else if (radix > 7) {
			result = 3; // base 8
		} else {
			result = 4; // base 2
		}
		return result;
	}

	private static boolean isValidDigit(int digit, int radix) {
		return digit >= 0 && digit < radix;
	}

}
