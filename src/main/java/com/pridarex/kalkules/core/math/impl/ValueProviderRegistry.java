/*
 * Supplies the NumericConstants that match the number set selected in UserSettings. NumberSetCache
 * calls create once for each set and reuses the result, so each supported set gets one instance
 * for the life of the registry.
 */
package com.pridarex.kalkules.core.math.impl;

import com.pridarex.kalkules.core.math.ValueSourceProvider;
import com.pridarex.kalkules.core.enums.NumberSet;
import com.pridarex.kalkules.core.settings.NumberSetCache;
import com.pridarex.kalkules.numeric.NumericConstants;
import com.pridarex.kalkules.numeric.complex.ComplexConstants;
import com.pridarex.kalkules.numeric.fraction.RealConstants;
import com.pridarex.kalkules.numeric.real.RealNumberFactory;

public final class ValueProviderRegistry extends NumberSetCache<NumericConstants> implements ValueSourceProvider {

    @Override
    protected NumericConstants create(final NumberSet numberSet) {
        switch (numberSet) {
            case REAL:
                return new RealNumberFactory();
            case COMPLEX:
                return new ComplexConstants();
            case REAL_FRACTION:
                return new RealConstants();
            default:
                // Reached for any NumberSet constant not handled above, so a new constant in the
                // enum needs its own case here.
                throw new IllegalStateException("Cannot create value provider for number set: " + numberSet);
        }
    }

}
