/*
 * Tests that the converter registry hands out a parser and formatter matching the number set
 * stored in UserSettings. All tests share one Spring context, built through
 * MatrixCalculator.createContext. converter() switches the shared settings bean and asks the
 * registry again, so each test gets the converter for its own set. Round trips parse text and then
 * format the result, which shows how each set normalises its input: reals rounded, fractions
 * reduced, complex parts reordered and modulo values brought into range.
 */
package com.pridarex.kalkules.core.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pridarex.kalkules.core.enums.NumberSet;
import com.pridarex.kalkules.core.settings.UserSettings;
import com.pridarex.kalkules.error.EvaluationException;
import com.pridarex.kalkules.numeric.complex.ComplexNumber;
import com.pridarex.matrixcalculator.MatrixCalculator;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The converter the registry hands out for each number set.
 */
class ConverterRegistryTest {

    private static AnnotationConfigApplicationContext context;

    @BeforeAll
    static void startContext() {
        context = MatrixCalculator.createContext(new MatrixCalculator().getHostServices());
    }

    @AfterAll
    static void closeContext() {
        context.close();
    }

    /**
     * The settings bean is shared, so the converter returned depends on the last call;
     * converterRejectsAnotherNumberType keeps both converters it took.
     */
    private static NumberConverter converter(NumberSet numberSet) {
        context.getBean(UserSettings.class).setNumberSet(numberSet);
        return context.getBean(NumberConverterRegistry.class).get();
    }

    private static String roundTrip(NumberConverter converter, String text) throws EvaluationException {
        return converter.format(converter.parse(text));
    }

    @Test
    void real() throws Exception {
        NumberConverter converter = converter(NumberSet.REAL);
        assertEquals("-2.5", roundTrip(converter, "-2.50"));
        // Formatting rounds to three decimals here: 0.33333 comes back as 0.333.
        assertEquals("0.333", roundTrip(converter, "0.33333"));
        assertThrows(EvaluationException.class, () -> converter.parse(""));
        assertThrows(EvaluationException.class, () -> converter.parse("12abc"));
    }

    @Test
    void fraction() throws Exception {
        NumberConverter converter = converter(NumberSet.REAL_FRACTION);
        assertEquals("1 / 2", roundTrip(converter, "2/4"));
        // Decimal input becomes a fraction (0.75 gives 3 / 4), and 6/3 reduces to the whole number
        // 2.
        assertEquals("3 / 4", roundTrip(converter, "0.75"));
        assertEquals("2", roundTrip(converter, "6/3"));
        assertThrows(EvaluationException.class, () -> converter.parse("1.5/2"));
        assertThrows(EvaluationException.class, () -> converter.parse(""));
    }

    @Test
    void complex() throws Exception {
        NumberConverter converter = converter(NumberSet.COMPLEX);
        assertEquals("3-2i", roundTrip(converter, "3-2i"));
        // The formatter writes the real part first, so 2i+3 comes back as 3+2i.
        assertEquals("3+2i", roundTrip(converter, "2i+3"));
        assertEquals("-i", roundTrip(converter, "-i"));
        // The argument of the exponential form is in degrees by default.
        ComplexNumber polar = (ComplexNumber) converter.parse("2e^90i");
        assertEquals(0, polar.getRealPart(), 1E-12);
        assertEquals(2, polar.getImaginaryPart(), 1E-12);
        // Text with no imaginary unit, such as 1+2, or an exponent without one, such as 2e^3, is
        // rejected.
        assertThrows(EvaluationException.class, () -> converter.parse("1+2"));
        assertThrows(EvaluationException.class, () -> converter.parse("2e^3"));
    }

    @Test
    void modulo() throws Exception {
        NumberConverter converter = converter(NumberSet.MODULO);
        // Values come back reduced into the modulus range: 7 as 2 and -1 as 4.
        assertEquals("2", roundTrip(converter, "7"));
        assertEquals("4", roundTrip(converter, "-1"));
        assertThrows(EvaluationException.class, () -> converter.parse("2.5"));
        assertThrows(EvaluationException.class, () -> converter.parse("x"));
    }

    @Test
    void converterRejectsAnotherNumberType() throws Exception {
        NumberConverter fraction = converter(NumberSet.REAL_FRACTION);
        NumberConverter real = converter(NumberSet.REAL);
        // The real converter throws rather than format the fraction object parsed by the fraction
        // converter.
        assertThrows(EvaluationException.class, () -> real.format(fraction.parse("1/2")));
    }
}
