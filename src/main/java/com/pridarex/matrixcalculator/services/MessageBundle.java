package com.pridarex.matrixcalculator.services;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.springframework.stereotype.Component;

/**
 * The application's texts, the same bundle the views are loaded with.
 */
@Component
public class MessageBundle {

    /**
     * Loaded once for the default locale. The views are loaded with this same instance, so code
     * and views show the same texts.
     */
    private final ResourceBundle resources = ResourceBundle.getBundle("messages");

    public ResourceBundle getResources() {
        return resources;
    }

    /**
     * Returns the text of the key with the MessageFormat arguments filled in.
     */
    public String getString(String key, Object... args) {
        // MessageFormat treats apostrophes and braces specially even when no arguments are given.
        return MessageFormat.format(resources.getString(key), args);
    }
}
