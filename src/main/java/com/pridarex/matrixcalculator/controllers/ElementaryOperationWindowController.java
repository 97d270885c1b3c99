/*
 * Reads indices and a factor from the dialog's text fields and applies one elementary row or
 * column operation to the main window's matrix. Two independent radio groups pick the row
 * operation and the column operation. Each perform handler parses only the fields its chosen
 * operation needs. It calls the main window only when every parse succeeds. Invalid fields get a
 * red border and focus; valid ones have their style cleared.
 */
package com.pridarex.matrixcalculator.controllers;

import com.pridarex.kalkules.core.format.NumberConverter;
import com.pridarex.kalkules.core.format.NumberConverterRegistry;
import com.pridarex.kalkules.error.EvaluationException;
import com.pridarex.kalkules.numeric.Numeric;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;

import javax.annotation.CheckForNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Controller for elementary row/column operations window.
 */
@Component
public class ElementaryOperationWindowController implements Initializable {

    @FXML
    private TextField aTxf, bTxf, xTxf;

    @FXML
    private RadioButton switchRowsRbtn, multiplyRowRbtn, addMultipliedRowToRowRbtn;

    @FXML
    private RadioButton switchColumnsRbtn, multiplyColumnRbtn, addMultipliedColumnToColumnRbtn;

    @Autowired
    private MainWindowController mainWindow;

    @Autowired
    private NumberConverterRegistry converterRegistry;

    @Override
    public void initialize(URL location, ResourceBundle resources) {

        // The row and column groups are separate, so one row operation and one column operation
        // stay selected at the same time. Both default to swapping.
        ToggleGroup tglRow = new ToggleGroup();
        switchRowsRbtn.setToggleGroup(tglRow);
        multiplyRowRbtn.setToggleGroup(tglRow);
        addMultipliedRowToRowRbtn.setToggleGroup(tglRow);
        switchRowsRbtn.setSelected(true);

        ToggleGroup tglCol = new ToggleGroup();
        switchColumnsRbtn.setToggleGroup(tglCol);
        multiplyColumnRbtn.setToggleGroup(tglCol);
        addMultipliedColumnToColumnRbtn.setToggleGroup(tglCol);
        switchColumnsRbtn.setSelected(true);
    }

    @FXML
    public void onPerformRow() {
        if (switchRowsRbtn.isSelected()) {

            // Both fields are parsed before the check rather than short-circuited, so every
            // invalid field is marked. Because b is parsed before a, focus ends on the a field
            // when both are invalid.
            final int b = parseIndex(this.bTxf);
            final int a = parseIndex(this.aTxf);
            // Integer.MIN_VALUE is the failure sentinel returned by parseIndex.
            if (a != Integer.MIN_VALUE && b != Integer.MIN_VALUE) {
                mainWindow.swapRows(a, b);
            }
        } else if (multiplyRowRbtn.isSelected()) {

            // The factor is parsed before the index, so an invalid index field takes focus over an
            // invalid factor field.
            final Numeric x = parseExpression();
            final int a = parseIndex(this.aTxf);
            if (x != null && a != Integer.MIN_VALUE) {
                mainWindow.multiplyRow(a, x);
            }
        } else if (addMultipliedRowToRowRbtn.isSelected()) {

            final Numeric x = parseExpression();
            final int b = parseIndex(this.bTxf);
            final int a = parseIndex(this.aTxf);
            if (x != null && a != Integer.MIN_VALUE && b != Integer.MIN_VALUE) {
                mainWindow.addMultipleOfRow(a, b, x);
            }
        }
    }

    @FXML
    public void onPerformColumn() {
        if (switchColumnsRbtn.isSelected()) {

            // Uses the same a and b fields and the same parse order as the row handler, so the
            // fields mean the same thing for rows and columns.
            final int b = parseIndex(this.bTxf);
            final int a = parseIndex(this.aTxf);
            if (a != Integer.MIN_VALUE && b != Integer.MIN_VALUE) {
                mainWindow.swapColumns(a, b);
            }
        } else if (multiplyColumnRbtn.isSelected()) {

            final Numeric x = parseExpression();
            final int a = parseIndex(this.aTxf);
            if (x != null && a != Integer.MIN_VALUE) {
                mainWindow.multiplyColumn(a, x);
            }
        } else if (addMultipliedColumnToColumnRbtn.isSelected()) {

            final Numeric x = parseExpression();
            final int b = parseIndex(this.bTxf);
            final int a = parseIndex(this.aTxf);
            if (x != null && a != Integer.MIN_VALUE && b != Integer.MIN_VALUE) {
                mainWindow.addMultipleOfColumn(a, b, x);
            }
        }
    }

    /**
     * Returns the zero-based index typed in the field, or Integer.MIN_VALUE if it is not a number.
     */
    private int parseIndex(TextField cntrl) {
        int value;
        try {
            value = Integer.parseInt(cntrl.getText());
            // A successful parse clears any red border left by an earlier failure.
            cntrl.setStyle("");
        } catch (NumberFormatException ex) {
            markInvalid(cntrl);
            return Integer.MIN_VALUE;
        }

        // Typed indices are one-based, so typing 3 yields 2.
        return value - 1;
    }

    @CheckForNull
    private Numeric parseExpression() {
        // The converter is taken from the registry on each parse. The factor text is then parsed
        // by the library's converter rather than by Integer.parseInt.
        final NumberConverter converter = converterRegistry.get();

        try {
            final Numeric x = converter.parse(xTxf.getText());
            xTxf.setStyle("");
            return x;
        } catch (EvaluationException e) {
            markInvalid(xTxf);
            return null;
        }
    }

    private static void markInvalid(TextField control) {
        // The inline style replaces any other inline style on the field. requestFocus moves focus
        // to whichever invalid field was marked last.
        control.setStyle("-fx-border-style: solid; -fx-border-width: 2px; -fx-border-color: red");
        control.requestFocus();
    }
}
