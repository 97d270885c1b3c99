/*
 * A ValueSupplier of NumericConstants, implemented per number set by ValueProviderRegistry.
 */
package com.pridarex.kalkules.core.math;

import com.pridarex.kalkules.core.settings.ValueSupplier;
import com.pridarex.kalkules.numeric.NumericConstants;

public interface ValueSourceProvider extends ValueSupplier<NumericConstants> {

}
