/*
 * A source of one value with a single method, implemented by NumberSetCache.
 */
package com.pridarex.kalkules.core.settings;

public interface ValueSupplier<T> {

    T get();

}
