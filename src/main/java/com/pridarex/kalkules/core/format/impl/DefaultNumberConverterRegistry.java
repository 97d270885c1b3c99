/*
 * Maps each NumberSet key to one of four injected converters: COMPLEX, MODULO, REAL or
 * REAL_FRACTION, and any other key throws IllegalStateException. create returns the injected
 * instance itself, so every request for a given key gets the same converter object.
 */
package com.pridarex.kalkules.core.format.impl;

import com.pridarex.kalkules.core.enums.NumberSet;
import com.pridarex.kalkules.core.format.NumberConverter;
import com.pridarex.kalkules.core.format.NumberConverterRegistry;
import com.pridarex.kalkules.core.settings.NumberSetCache;

import javax.inject.Inject;

public final class DefaultNumberConverterRegistry extends NumberSetCache<NumberConverter> implements NumberConverterRegistry {

	@Inject
	RealConverter realConverter;

	@Inject
	ComplexNumberConverter complexConverter;

	@Inject
	ModuloNumberConverter moduloConverter;

	@Inject
	FractionConverter fractionConverter;

	@Override
	protected final NumberConverter create(final NumberSet key) {
		final NumberConverter result;
		switch (key) {
		case COMPLEX:
			result = complexConverter;
			break;
		case MODULO:
			result = moduloConverter;
			break;
		case REAL:
			result = realConverter;
			break;
		case REAL_FRACTION:
			result = fractionConverter;
			break;
		default:
			throw new IllegalStateException("Unknown number converter for number set: " + key);
		}
		return result;
	}
}
