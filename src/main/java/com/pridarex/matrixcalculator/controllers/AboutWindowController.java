/*
 * Shows the build name and date in the About window and opens the application homepage on request.
 * The version label is filled once, when FXML loading calls initialize, from the injected build
 * info and message bundle. The homepage action passes the configured homepage address to the
 * injected opener service.
 */
package com.pridarex.matrixcalculator.controllers;

import com.pridarex.matrixcalculator.config.info.AppInfo;
import com.pridarex.matrixcalculator.config.info.BuildInfo;
import com.pridarex.matrixcalculator.services.FeatureRequestMailer;
import com.pridarex.matrixcalculator.services.MessageBundle;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Controller for About window.
 */
@Component
public class AboutWindowController implements Initializable {

    @FXML
    private Label versionLbl;

    @Autowired
    private AppInfo appInfo;

    @Autowired
    private BuildInfo buildInfo;

    @Autowired
    private MessageBundle messages;

    @Autowired
    private FeatureRequestMailer urlOpener;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Only the first ten characters of the build date are shown. StringUtils.substring returns
        // null for a null date and clips the range for a shorter string, so it does not throw
        // here.
        versionLbl.setText(messages.getString("about.version",
                buildInfo.getName(),
                StringUtils.substring(buildInfo.getDate(), 0, 10)));
    }

    @FXML
    public void onHomepage() {
        urlOpener.openUrl(appInfo.getHomepage());
    }
}
