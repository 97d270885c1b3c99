/*
 * Grouping base for the arithmetic exceptions. It has no message constructor, so getMessage
 * returns null unless a subclass overrides it.
 */
package com.pridarex.kalkules.error;

public class MathException extends KalkulesException
{
}
