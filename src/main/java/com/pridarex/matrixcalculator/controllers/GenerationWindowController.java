/*
 * Fills the main window's matrix with random integers between two bounds entered in this dialog.
 * The bounds are pre-filled when FXML loading calls initialize. On generate, the minimum is parsed
 * first, then the maximum. The first invalid one is marked and focused, and the handler returns
 * without generating.
 */
package com.pridarex.matrixcalculator.controllers;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextField;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Controller for matrix generation window.
 */
@Component
public class GenerationWindowController implements Initializable {

    @FXML
    private TextField minValueTxf, maxValueTxf;

    @Autowired
    private MainWindowController mainWindow;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // With these defaults, pressing generate unchanged calls fillRandom(-10, 10).
        minValueTxf.setText("-10");
        maxValueTxf.setText("10");
    }

    @FXML
    public void onGenerate() {
        int minValue, maxValue;

        try {
            minValue = Integer.parseInt(this.minValueTxf.getText());
            minValueTxf.setStyle("");
        } catch (Exception ex) {
            minValueTxf.setStyle("-fx-border-style: solid; -fx-border-width: 2px; -fx-border-color: red");
            minValueTxf.requestFocus();
            // Returning here means the maximum is not parsed, so its border keeps whatever style
            // it had before.
            return;
        }

        try {
            maxValue = Integer.parseInt(this.maxValueTxf.getText());
            maxValueTxf.setStyle("");
        } catch (Exception ex) {
            maxValueTxf.setStyle("-fx-border-style: solid; -fx-border-width: 2px; -fx-border-color: red");
            maxValueTxf.requestFocus();
            return;
        }

        // Both bounds are passed as parsed; their relative order is not checked in this
        // controller.
        mainWindow.fillRandom(minValue, maxValue);
    }
}
