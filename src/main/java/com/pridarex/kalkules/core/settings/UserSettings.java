/*
 * Holds the calculator's settings together with their default values. Lombok generates equals,
 * hashCode and toString over all fields, and these include the nested modulo settings. Accessors
 * exist for only some fields. NumberSetCache and AngleUnitConverter read the number set and the
 * angle unit on each call, so a change to either is seen on the next lookup.
 */
package com.pridarex.kalkules.core.settings;

import com.pridarex.kalkules.core.enums.AngleUnit;
import com.pridarex.kalkules.core.enums.ComplexNumberFormat;
import com.pridarex.kalkules.core.enums.DecimalSeparator;
import com.pridarex.kalkules.core.enums.GroupingSeparator;
import com.pridarex.kalkules.core.enums.NumberSet;
import com.pridarex.kalkules.core.enums.NumeralSystem;
import com.pridarex.kalkules.core.enums.ScientificNotationUsage;

import javax.annotation.Nonnull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public final class UserSettings {

    /**
     * Every getModuloSettings call returns this same final instance, and it takes part in equals
     * and hashCode through its own Lombok-generated methods.
     */
    @Nonnull
    private final ModuloNumberSettings moduloNumberSettings = new ModuloNumberSettings();

    private boolean automaticParenthesisClosing = false;
    /**
     * The field is named angleUnits, but it is exposed through getAngleUnit.
     */
    private AngleUnit angleUnits = AngleUnit.DEGREES;
    private ComplexNumberFormat complexNumberFormat = ComplexNumberFormat.MATHEMATICAL;
    private DecimalSeparator decimalSeparator = DecimalSeparator.DEFAULT;
    private GroupingSeparator groupingSeparator = GroupingSeparator.DEFAULT;
    private String language;
    private NumberSet numberSet = NumberSet.REAL;
    private NumeralSystem numeralSystem = NumeralSystem.DECIMAL;
    private ScientificNotationUsage scientificNotationUsage = ScientificNotationUsage.SMALL_NUMBERS;
    private int historyMaxSize = 256;

    private int maximumNonScientificDigitCount = 20;

    @EqualsAndHashCode
    @ToString
    public final static class ModuloNumberSettings {

        @Getter
        private int moduloBase = 5;

    }

    @Nonnull
    public ModuloNumberSettings getModuloSettings() {
        return moduloNumberSettings;
    }

    public AngleUnit getAngleUnit() {
        return angleUnits;
    }

    public ComplexNumberFormat getComplexNumberFormat() {
        return complexNumberFormat;
    }

    public NumberSet getNumberSet() {
        return numberSet;
    }

    /**
     * NumberSetCache reads this value on each get. After a change, the next lookup returns the
     * cached value for the new set, and creates that value first if it does not exist yet.
     */
    public void setNumberSet(final NumberSet numberSet) {
        this.numberSet = numberSet;
    }

    public void setScientificNotationUsage(final ScientificNotationUsage scientificNotationUsage) {
        this.scientificNotationUsage = scientificNotationUsage;
    }

}
