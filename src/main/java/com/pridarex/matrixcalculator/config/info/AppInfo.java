package com.pridarex.matrixcalculator.config.info;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Contact address and homepage of the application, read from the application properties.
 */
@Getter
@Component
public class AppInfo {

    /**
     * The About window opens homepage, and a feature request mails contact.
     */
    @Value("${app.contact}")
    private String contact;

    @Value("${app.homepage}")
    private String homepage;
}
