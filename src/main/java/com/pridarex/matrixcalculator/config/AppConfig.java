/*
 * Declares the Spring beans of the application. The component scan picks up the classes under the
 * matrixcalculator package, and the property source supplies application.properties to their
 * @Value fields. Each @Bean method creates one library object with its no-argument constructor.
 * The beans have the default singleton scope, so the context holds a single UserSettings;
 * ConverterRegistryTest changes its number set to switch the converter that the registry returns.
 */
package com.pridarex.matrixcalculator.config;

import com.pridarex.kalkules.core.format.impl.ComplexNumberConverter;
import com.pridarex.kalkules.core.format.impl.DecimalNumberFormatter;
import com.pridarex.kalkules.core.format.impl.DefaultNumberConverterRegistry;
import com.pridarex.kalkules.core.format.impl.FractionConverter;
import com.pridarex.kalkules.core.format.impl.ModuloNumberConverter;
import com.pridarex.kalkules.core.format.impl.RealConverter;
import com.pridarex.kalkules.core.math.impl.AngleUnitConverter;
import com.pridarex.kalkules.core.math.impl.ValueProviderRegistry;
import com.pridarex.kalkules.core.settings.UserSettings;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * Spring configuration: scans the application's components and makes beans of the math library
 * classes, which get their dependencies through their @Inject fields.
 */
@Configuration
@ComponentScan("com.pridarex.matrixcalculator")
@PropertySource("classpath:application.properties")
public class AppConfig {

    /**
     * Shared instance: a change made through any reference to it is seen by every later getBean
     * caller.
     */
    @Bean
    public UserSettings userSettings() {
        return new UserSettings();
    }

    @Bean
    public DecimalNumberFormatter numberFormatter() {
        return new DecimalNumberFormatter();
    }

    @Bean
    public AngleUnitConverter angleUnitConverter() {
        return new AngleUnitConverter();
    }

    @Bean
    public RealConverter realConverter() {
        return new RealConverter();
    }

    @Bean
    public FractionConverter fractionConverter() {
        return new FractionConverter();
    }

    @Bean
    public ComplexNumberConverter complexNumberConverter() {
        return new ComplexNumberConverter();
    }

    @Bean
    public ModuloNumberConverter moduloNumberConverter() {
        return new ModuloNumberConverter();
    }

    /**
     * As the tests show, the registry's get() returns a converter that matches the number set
     * currently stored in UserSettings.
     */
    @Bean
    public DefaultNumberConverterRegistry converterRegistry() {
        return new DefaultNumberConverterRegistry();
    }

    @Bean
    public ValueProviderRegistry valueProviderRegistry() {
        return new ValueProviderRegistry();
    }
}
