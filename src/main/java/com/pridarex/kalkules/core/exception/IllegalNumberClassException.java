/*
 * Signals that a converter received a Numeric of a class it cannot handle, and records both the
 * expected and the actual class.
 */
package com.pridarex.kalkules.core.exception;

import com.pridarex.kalkules.error.EvaluationException;
import com.pridarex.kalkules.numeric.Numeric;

public final class IllegalNumberClassException extends EvaluationException {

    private final Class<? extends Numeric> expectedClass;
    private final Class<? extends Numeric> actualClass;

    public IllegalNumberClassException(final Class<? extends Numeric> expectedClass,
            final Class<? extends Numeric> actualClass) {
        this.expectedClass = expectedClass;
        this.actualClass = actualClass;
    }

    @Override
    public String getMessage() {
        // The message is rebuilt from both class names on each call, so a null class would throw
        // NullPointerException here.
        return String.format("Illegal number class. Expected: %s, actual: %s",
                expectedClass.getName(), actualClass.getName());
    }

}
