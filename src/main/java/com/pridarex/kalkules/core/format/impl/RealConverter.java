/*
 * Converts between RealNumber values and text through the injected NumberFormatter, which formats
 * and parses the underlying double. Formatting rejects other Numeric classes with
 * IllegalNumberClassException. Parsing wraps each failure in one EvaluationException that names
 * the input.
 */
package com.pridarex.kalkules.core.format.impl;

import com.pridarex.kalkules.core.format.NumberConverter;
import com.pridarex.kalkules.core.format.NumberFormatter;
import com.pridarex.kalkules.core.exception.IllegalNumberClassException;
import com.pridarex.kalkules.error.EvaluationException;
import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.kalkules.numeric.real.RealNumber;

import javax.inject.Inject;

public final class RealConverter implements NumberConverter {

    @Inject
    NumberFormatter numberFormatter;

    @Override
    public String format(final Numeric number) throws EvaluationException {
        if (number instanceof RealNumber) {
            final RealNumber realNumber = (RealNumber) number;
            final double value = realNumber.getValue();
            return numberFormatter.format(value);
        }

        throw new IllegalNumberClassException(RealNumber.class, number.getClass());
    }

    @Override
    public Numeric parse(final String text) throws EvaluationException {
        return toRealNumber(text);
    }

    private RealNumber toRealNumber(final String text) throws EvaluationException {
        try {
            return RealNumber.of(numberFormatter.parse(text));
        } catch (final Exception ex) {
            throw new EvaluationException(
                    String.format("Failed to convert string '%s' to %s.", text, RealNumber.class), ex);
        }
    }

}
