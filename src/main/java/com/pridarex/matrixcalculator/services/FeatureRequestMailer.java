package com.pridarex.matrixcalculator.services;

import javafx.application.HostServices;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Opens the user's mail program and browser through the desktop.
 */
@Component
public class FeatureRequestMailer {

    @Autowired
    private HostServices hostServices;

    /**
     * Opens a new message to the given address in the mail program.
     */
    public void open(String contact) {
        // The contact is appended as it is. A mailto URI opens the desktop mail program with that
        // recipient.
        hostServices.showDocument("mailto:" + contact);
    }

    /**
     * The desktop picks the program by the URL's scheme.
     */
    public void openUrl(String url) {
        hostServices.showDocument(url);
    }
}
