/*
 * Contract for converting between text and a Numeric value; either direction may throw
 * EvaluationException.
 */
package com.pridarex.kalkules.core.format;

import com.pridarex.kalkules.error.EvaluationException;
import com.pridarex.kalkules.numeric.Numeric;

public interface NumberConverter {

	Numeric parse(String input) throws EvaluationException;

	String format(Numeric val) throws EvaluationException;

}
