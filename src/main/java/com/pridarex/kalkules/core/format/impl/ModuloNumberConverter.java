/*
 * Reads text as an integer in the modulo base taken from user settings at parse time, and formats
 * a ModuloNumber by passing its stored value to the injected NumberFormatter.
 */
package com.pridarex.kalkules.core.format.impl;

import com.pridarex.kalkules.core.exception.IllegalNumberClassException;
import com.pridarex.kalkules.core.format.NumberConverter;
import com.pridarex.kalkules.core.format.NumberFormatter;
import com.pridarex.kalkules.core.settings.UserSettings;
import com.pridarex.kalkules.error.EvaluationException;
import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.kalkules.numeric.modulo.ModuloNumber;
import com.pridarex.kalkules.util.DoubleComparison;

import javax.inject.Inject;

public final class ModuloNumberConverter implements NumberConverter {

	@Inject
	NumberFormatter formatter;

	@Inject
	UserSettings settings;

	@Override
	public final String format(Numeric val) throws EvaluationException {
		if (!(val instanceof ModuloNumber)) {
			throw new IllegalNumberClassException(ModuloNumber.class, val.getClass());
		}
		// The stored value is already reduced into [0, base), so it prints as a non-negative
		// integer.
		double realValue = ((ModuloNumber) val).getValue();
		return formatter.format(realValue);
	}

	private ModuloNumber parseModulo(String value) throws EvaluationException {
		double moduloValue;
		try {
			moduloValue = formatter.parse(value);
		} catch (Exception e) {
			throw new EvaluationException(String.format("Failed to convert string '%s' to %s.", value, ModuloNumber.class), e);
		}
		// A value that fails DoubleComparison.isIntegral is rejected before the int cast.
		if (!DoubleComparison.isIntegral(moduloValue)) {
			throw new EvaluationException(String.format("Value %f is not a valid integer.", moduloValue));
		}
		int intValue = (int) moduloValue;
		int base = settings.getModuloSettings().getModuloBase();
		// ModuloNumber reduces the value into [0, base), so with base 5 an input of -3 becomes 2.
		return ModuloNumber.of(intValue, base);
	}

	@Override
	public final Numeric parse(String input) throws EvaluationException {
		return parseModulo(input);
	}

}
