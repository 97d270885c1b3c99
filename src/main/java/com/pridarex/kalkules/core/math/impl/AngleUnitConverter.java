/*
 * Reads the angle unit from the injected UserSettings on every call, so a change to the setting
 * takes effect without a new converter.
 */
package com.pridarex.kalkules.core.math.impl;

import com.pridarex.kalkules.core.settings.UserSettings;
import com.pridarex.kalkules.function.UnaryFunction;

import javax.inject.Inject;
import org.apache.commons.math3.util.FastMath;

/**
 * Converts an angle given in the configured angle unit to radians.
 */
public final class AngleUnitConverter implements UnaryFunction {

    @Inject
    UserSettings settings;

    @Override
    public double apply(final double value) {
        switch (settings.getAngleUnit()) {
            case DEGREES:
                return FastMath.toRadians(value);
            case GRADIANS:
                // A full turn is 400 gradians, so 100 gradians gives 100 × π / 200 = π/2.
                return value * Math.PI / 200;
            case RADIANS:
            // RADIANS, and any constant not listed above, returns the input unchanged.
            default:
                return value;
        }
    }

}
