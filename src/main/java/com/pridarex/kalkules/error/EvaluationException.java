/*
 * Subclass of the base checked exception that passes an optional message and cause straight to it.
 */
package com.pridarex.kalkules.error;

public class EvaluationException extends KalkulesException
{
	public EvaluationException()
	{
	}

	public EvaluationException(String message)
	{
		super(message);
	}

	public EvaluationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
