/*
 * Checks that number types reject mixed or undefined arithmetic, and that modular and complex
 * results compare equal whenever they are mathematically equal.
 */
package com.pridarex.kalkules.numeric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pridarex.kalkules.error.IllegalOperationException;
import com.pridarex.kalkules.error.IncompatibleNumberTypesException;
import com.pridarex.kalkules.error.ModuloBasesException;
import com.pridarex.kalkules.numeric.complex.ComplexNumber;
import com.pridarex.kalkules.numeric.fraction.RealFraction;
import com.pridarex.kalkules.numeric.modulo.ModuloNumber;
import com.pridarex.kalkules.numeric.real.RealNumber;

import org.junit.jupiter.api.Test;

class NumericErrorsTest {

    @Test
    void mixedNumberTypes() {
        // Each operation is tried with an operand of another number type, and every one must throw
        // the same exception.
        assertThrows(IncompatibleNumberTypesException.class, () -> RealNumber.ONE.add(RealFraction.ONE));
        assertThrows(IncompatibleNumberTypesException.class, () -> RealFraction.ONE.multiply(RealNumber.ONE));
        assertThrows(IncompatibleNumberTypesException.class, () -> ComplexNumber.fromReal(1).divide(RealNumber.ONE));
        assertThrows(IncompatibleNumberTypesException.class, () -> ModuloNumber.of(1, 5).subtract(RealNumber.ONE));
    }

    @Test
    void moduloBases() throws Exception {
        // 3 / 2 mod 5 is 4 because 2 * 4 = 8, which is 3 mod 5.
        assertEquals(ModuloNumber.of(4, 5), ModuloNumber.of(3, 5).divide(ModuloNumber.of(2, 5)));
        ModuloBasesException ex = assertThrows(ModuloBasesException.class,
                () -> ModuloNumber.of(1, 5).add(ModuloNumber.of(1, 7)));
        assertEquals("Incompatible modulo bases (5 and 7).", ex.getMessage());
        // 5 mod 5 is zero, and 2 has no inverse mod 4 because every multiple 2 * k is even.
        assertThrows(IllegalOperationException.class, () -> ModuloNumber.of(3, 5).divide(ModuloNumber.of(5, 5)));
        assertThrows(IllegalOperationException.class, () -> ModuloNumber.of(2, 4).reciprocal());
        // -1 * -1 and the reciprocal of -1 in a base whose squares overflow an int.
        ModuloNumber minusOne = ModuloNumber.of(-1, 50000);
        // -1 is 49999 mod 50000, whose square of nearly 2.5 billion exceeds the int range, yet the
        // product must still reduce to 1.
        assertEquals(ModuloNumber.of(1, 50000), minusOne.multiply(minusOne));
        assertEquals(minusOne, minusOne.reciprocal());
    }

    @Test
    void negativeZeroHashesLikeZero() throws Exception {
        ComplexNumber zero = ComplexNumber.fromReal(0);
        // 0 * -1 has a real part of -0.0.
        Numeric product = zero.multiply(ComplexNumber.fromReal(-1));
        // Double.equals and Double.hashCode tell -0.0 from 0.0, so the number's own equality and
        // hash must still treat this product as zero.
        assertEquals(zero, product);
        assertEquals(zero.hashCode(), product.hashCode());
    }
}
