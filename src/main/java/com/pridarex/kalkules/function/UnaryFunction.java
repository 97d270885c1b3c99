/*
 * Single-method interface from double to double, so a lambda such as x -> x * x fits it.
 */
package com.pridarex.kalkules.function;

public interface UnaryFunction
{
	double apply(double x);
}
