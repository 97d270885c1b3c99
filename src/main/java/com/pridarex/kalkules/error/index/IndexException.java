/*
 * Base for the index and dimension exceptions: a member-less KalkulesException subtype.
 */
package com.pridarex.kalkules.error.index;

import com.pridarex.kalkules.error.KalkulesException;

public class IndexException extends KalkulesException
{
}
