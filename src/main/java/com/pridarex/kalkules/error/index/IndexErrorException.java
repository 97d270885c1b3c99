/*
 * IndexException subtype with no members, so callers can tell it apart only by its class.
 */
package com.pridarex.kalkules.error.index;

public final class IndexErrorException extends IndexException
{
}
