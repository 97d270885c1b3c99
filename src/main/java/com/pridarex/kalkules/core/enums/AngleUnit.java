/*
 * Lists the three units in which an angle can be measured.
 */
package com.pridarex.kalkules.core.enums;

public enum AngleUnit {
	DEGREES, GRADIANS, RADIANS
}
