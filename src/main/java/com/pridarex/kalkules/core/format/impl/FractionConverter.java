/*
 * Converts between RealFraction values and text, and hands the numerator and the denominator to
 * the injected NumberFormatter. Formatting writes "n / d", or only n when the denominator is 1.
 * Parsing accepts "n/d", or a plain number that RealFraction.fromDouble turns into a fraction. Any
 * other Numeric class is rejected with IllegalNumberClassException.
 */
package com.pridarex.kalkules.core.format.impl;

import com.pridarex.kalkules.core.format.NumberConverter;
import com.pridarex.kalkules.core.format.NumberFormatter;
import com.pridarex.kalkules.core.exception.IllegalNumberClassException;
import com.pridarex.kalkules.error.EvaluationException;
import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.kalkules.numeric.fraction.RealFraction;

import javax.inject.Inject;

public final class FractionConverter implements NumberConverter {

    @Inject
    NumberFormatter numberFormatter;

    @Override
    public String format(final Numeric number) throws EvaluationException {
        if (number instanceof RealFraction) {
            final RealFraction fraction = (RealFraction) number;

            // A zero numerator returns early whatever the denominator is, so 0/5 prints as "0" and
            // not as "0 / 5".
            if (fraction.getNumerator() == 0) {
                return "0";
            }

            final String numerator = numberFormatter.format(fraction.getNumerator());

            if (fraction.getDenominator() == 1) {
                return numerator;
            }

            final String denominator = numberFormatter.format(fraction.getDenominator());

            return String.format("%s / %s", numerator, denominator);
        }

        throw new IllegalNumberClassException(RealFraction.class, number.getClass());
    }

    @Override
    public Numeric parse(final String text) throws EvaluationException {
        final int i = text.indexOf('/');

        // The check i > 0 needs at least one character before the slash, so text that starts with
        // a slash is parsed as a plain number.
        if (i > 0) {
            if (text.indexOf(numberFormatter.getDecimalSeparator()) >= 0) {
                throw new EvaluationException("Decimal separator not allowed in '" + text + "'");
            }

            // The parsed doubles are cast to int, which would drop any fractional part, so text
            // with a decimal separator is rejected first.
            final int numerator = (int) numberFormatter.parse(text.substring(0, i));
            final int denominator = (int) numberFormatter.parse(text.substring(i + 1));
            return RealFraction.of(numerator, denominator);
        }

        return RealFraction.fromDouble(numberFormatter.parse(text));
    }

}
