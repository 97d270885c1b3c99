/*
 * Contract for turning doubles into text and back, exposing the decimal separator and a setting
 * for when scientific notation is used.
 */
package com.pridarex.kalkules.core.format;

import com.pridarex.kalkules.core.enums.ScientificNotationUsage;
import com.pridarex.kalkules.error.EvaluationException;

public interface NumberFormatter {

	double parse(String input) throws EvaluationException;

	String format(double d);

	char getDecimalSeparator();

	void setScientificNotation(ScientificNotationUsage scientificNotation);

}
