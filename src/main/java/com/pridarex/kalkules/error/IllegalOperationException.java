/*
 * MathException subtype with no members, so callers can tell it apart only by its class.
 */
package com.pridarex.kalkules.error;

public final class IllegalOperationException extends MathException
{
}
