/*
 * Converts doubles to and from text in the current numeral system. Base ten goes through the
 * default-locale DecimalFormat, with scientific notation chosen from the value's magnitude and the
 * ScientificNotationUsage setting. Other bases call the static radix helpers in
 * ComplexNumberConverter with the same locale's separators and fraction-digit limit. mode starts
 * as DECIMAL and scientificNotation as SMALL_NUMBERS.
 */
package com.pridarex.kalkules.core.format.impl;

import com.pridarex.kalkules.core.enums.NumeralSystem;
import com.pridarex.kalkules.core.enums.ScientificNotationUsage;
import com.pridarex.kalkules.core.format.NumberFormatter;
import com.pridarex.kalkules.error.EvaluationException;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecimalNumberFormatter implements NumberFormatter {

	/**
	 * Because -0.0 == 0.0 is true, negative zero can only be detected by comparing bit patterns.
	 */
	private static final long NEGATIVE_ZERO_BITS = Double.doubleToLongBits(-0d);
	private static final Logger LOG = LoggerFactory.getLogger(DecimalNumberFormatter.class);

	private DecimalFormat decimalFormat;
	/** Base in which numbers are parsed and formatted. */
	private NumeralSystem mode;

	private ScientificNotationUsage scientificNotation;

	private double scientificThreshold;

	/**
	 * The smallest magnitude the plain format can show, 10 to the power of minus the maximum
	 * fraction digits, which is 0.001 with three digits.
	 */
	private double epsilon;

	public DecimalNumberFormatter() {
		mode = NumeralSystem.DECIMAL;
		scientificNotation = ScientificNotationUsage.SMALL_NUMBERS;
		scientificThreshold = 1E20;
		NumberFormat numberFormatInstance = NumberFormat.getInstance();
		if (numberFormatInstance instanceof DecimalFormat) {
			decimalFormat = (DecimalFormat) numberFormatInstance;
			// Ties round away from zero instead of following DecimalFormat's default half-even
			// rounding.
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			epsilon = Math.pow(10, -decimalFormat.getMaximumFractionDigits());
		}
	}

	@Override
	public final char getDecimalSeparator() {
		return decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
	}

	private char getGroupingSeparator() {
		return decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
	}

	@Override
	public final void setScientificNotation(ScientificNotationUsage scientificNotation) {
		this.scientificNotation = scientificNotation;
	}

	@Override
	public final double parse(String input) throws EvaluationException {
		// Whitespace anywhere is removed, so "1 000" is read as 1000, and a leading '+' is dropped
		// before parsing.
		String str = StringUtils.deleteWhitespace(input);
		if (str.startsWith("+")) {
			str = str.substring(1);
		}
		if (mode == NumeralSystem.DECIMAL) {
			// Lowercase exponents are changed to match the "E" exponent symbol, so "1e3" reads the
			// same as "1E3".
			str = str.replace('e', 'E');
			ParsePosition parsePos = new ParsePosition(0);
			Number num = decimalFormat.parse(str, parsePos);
			int errorIndex = parsePos.getErrorIndex();
			if (errorIndex >= 0) {
				throw new EvaluationException(String.format("Failed to convert \"%s\" to a number. Invalid character found at index %d.", str, errorIndex));
			} else {
				// DecimalFormat can stop at the first character it cannot use without reporting an
				// error, so leftover text such as the x in "12x" is rejected here.
				int lastIndex = parsePos.getIndex();
				if (lastIndex < str.length()) {
					throw new EvaluationException(String.format("Failed to convert \"%s\" to a number. Invalid character found at index %d.", str, lastIndex));
				}
			}
			return num.doubleValue();
		} else {
			return ComplexNumberConverter.parseWithRadix(str, mode.getRadix(), getDecimalSeparator(), getGroupingSeparator());
		}
	}

	@Override
	public final String format(final double d) {
		if (Double.isNaN(d)) {
			return "NaN";
		}
		boolean negativeZero = Double.doubleToLongBits(d) == NEGATIVE_ZERO_BITS;
		if (negativeZero) {
			return "0";
		}
		String result;
		if (mode == NumeralSystem.DECIMAL) {
			boolean scientific;
			// Values of large magnitude, positive or negative, always use scientific notation
			// whatever the setting.
			if (Math.abs(d) >= scientificThreshold) {
				scientific = true;
			} else {
				switch (scientificNotation) {
				case ALWAYS:
					scientific = true;
					break;
				case NEVER:
					scientific = false;
					break;
				case SMALL_NUMBERS:
					// Nonzero values smaller in magnitude than epsilon would round to 0 in the
					// plain format; with epsilon 0.001, the value 0.0001 prints as 1E-4.
					scientific = d != 0D && (d < epsilon && d > -epsilon);
					break;
				default:
					LOG.warn("Unknown scientific notation usage value: {}", scientificNotation);
					scientific = false;
				}
			}
			if (scientific) {
				DecimalFormatSymbols formatSymbols = decimalFormat.getDecimalFormatSymbols();
				// The mantissa shows up to 15 fraction digits, using the locale's symbols.
				DecimalFormat format = new DecimalFormat("0.###############E0", formatSymbols);
				result = format.format(d);
			} else {
				result = decimalFormat.format(d);
			}
		} else {
			int radix = mode.getRadix();
			char decimalSep = getDecimalSeparator();
			char groupingSep = getGroupingSeparator();
			// In other bases, the locale's maximum fraction digits also caps the digits written
			// after the separator.
			result = ComplexNumberConverter.formatWithRadix(d, radix, decimalSep, groupingSep, decimalFormat.getMaximumFractionDigits());
		}
		return result;
	}

}
