package com.pridarex.kalkules.core.settings;

import com.pridarex.kalkules.core.enums.NumberSet;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Lazily creates and caches one value per number set, returning the one for the currently selected set.
 */
public abstract class NumberSetCache<T> implements ValueSupplier<T> {

    @Inject
    UserSettings settings;

    private Map<NumberSet, T> cache = new EnumMap<>(NumberSet.class);

    protected abstract T create(final NumberSet numberSet);

    /**
     * Each call reads the current setting, so switching the number set takes effect at once, and
     * earlier sets stay cached.
     */
    @Override
    public final T get() {
        final NumberSet numberSet = settings.getNumberSet();

        T value = cache.get(numberSet);

        // Null is the marker for "not yet created", so create must never return null or it would
        // run on every call.
        if (value == null) {
            value = create(numberSet);
            cache.put(numberSet, value);
        }

        return value;
    }

}
