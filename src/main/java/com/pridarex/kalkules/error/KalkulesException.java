/*
 * Root checked exception of this hierarchy; every other exception class here extends it, either
 * directly or through a subclass.
 */
package com.pridarex.kalkules.error;

public class KalkulesException extends Exception
{
	public KalkulesException()
	{
	}

	public KalkulesException(String message)
	{
		super(message);
	}

	public KalkulesException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
