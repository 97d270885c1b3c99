package com.pridarex.matrixcalculator.config.info;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Version and ISO date-time of the build, filled into the application properties by Maven.
 */
@Getter
@Component
public class BuildInfo {

    @Value("${build.name}")
    private String name;

    /**
     * ISO date-time; the About window shows only its first ten characters, the date.
     */
    @Value("${build.date}")
    private String date;
}
