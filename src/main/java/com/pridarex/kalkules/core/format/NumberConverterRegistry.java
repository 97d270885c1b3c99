/*
 * A registry type that supplies NumberConverter values and declares no members of its own.
 */
package com.pridarex.kalkules.core.format;

import com.pridarex.kalkules.core.settings.ValueSupplier;

public interface NumberConverterRegistry extends ValueSupplier<NumberConverter> {

}
