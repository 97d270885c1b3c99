/*
 * Drives the main window of a freshly started program through StartedProgram. After each action it
 * checks the grid, the row and column spinners, the scalar field and any alert. Every test starts
 * its own program and stops it afterwards, so memory and locked spinners do not carry over between
 * tests. Grid contents are compared as the text from cells(), with rows joined by "; " and cells
 * by ", ", so each expected string shows both the values and the shape.
 */
package com.pridarex.matrixcalculator;

import static com.pridarex.matrixcalculator.StartedProgram.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.control.Button;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the main window, done in the started program.
 */
class MainWindowTest {

    private StartedProgram program;
    private Spinner<Integer> rows;
    private Spinner<Integer> columns;
    private TextField scalar;

    @BeforeEach
    void start() throws Exception {
        program = new StartedProgram();
        rows = program.node("rowCountSpn");
        columns = program.node("columnCountSpn");
        scalar = program.node("scalarTxf");
    }

    @AfterEach
    void stop() throws Exception {
        program.stop();
    }

    /**
     * Checks that the grid and the spinners agree, since the spinners drive the grid's size.
     */
    private void assertSize(int rowCount, int columnCount) throws Exception {
        assertEquals(rowCount, program.grid().getRowCount());
        assertEquals(columnCount, program.grid().getColumnCount());
        assertEquals(rowCount, rows.getValue());
        assertEquals(columnCount, columns.getValue());
    }

    @Test
    void startsWithEmptyFourByFiveGrid() throws Exception {
        assertSize(4, 5);
        // Four rows of five empty cells each give ", , , , ", joined by "; ".
        assertEquals(String.join("; ", ", , , , ", ", , , , ", ", , , , ", ", , , , "), program.cells());
    }

    @Test
    void spinnersResizeGridKeepingCells() throws Exception {
        program.enter("7 8", "9 1");
        // Starting from 2x2, one extra row and a net change of zero columns leave 3x2; the new row
        // is empty and the existing cells are kept.
        fx(() -> {
            rows.increment();
            columns.increment();
            columns.decrement();
            return null;
        });
        assertSize(3, 2);
        assertEquals("7, 8; 9, 1; , ", program.cells());
    }

    @Test
    void upperTriangle() throws Exception {
        program.enter("2 4 2", "1 3 4");
        // The row with the leading 1 comes first: R1 = [1,3,4] and R2 = [2,4,2] - 2*R1 =
        // [0,-2,-6].
        program.press("main.upperTriangle");
        assertEquals("1, 3, 4; 0, -2, -6", program.cells());
    }

    @Test
    void transposeTurnsSpinners() throws Exception {
        program.enter("1 2 3", "4 5 6");
        program.press("main.transpose");
        assertEquals("1, 4; 2, 5; 3, 6", program.cells());
        assertSize(3, 2);
    }

    @Test
    void invert() throws Exception {
        program.enter("4 7", "2 6");
        program.press("main.invert");
        // det = 4*6 - 7*2 = 10, so the inverse is [6,-7;-2,4] / 10.
        assertEquals("0.6, -0.7; -0.2, 0.4", program.cells());
    }

    @Test
    void gaussElimination() throws Exception {
        program.enter("2 4 2", "1 3 4");
        program.press("main.gaussElimination");
        // From the upper triangle [1,3,4;0,-2,-6], dividing the second row by -2 gives [0,1,3].
        assertEquals("1, 3, 4; 0, 1, 3", program.cells());
    }

    @Test
    void gaussJordanElimination() throws Exception {
        program.enter("2 4 2", "1 3 4");
        program.press("main.gaussJordanElimination");
        // The first row also loses 3 times the second: [1,3,4] - 3*[0,1,3] = [1,0,-5].
        assertEquals("1, 0, -5; 0, 1, 3", program.cells());
    }

    @Test
    void determinantGoesToScalarField() throws Exception {
        program.enter("0 2", "1 3");
        program.press("main.determinant");
        // 0*3 - 2*1 = -2, and the result goes to the scalar field, not the grid.
        assertEquals("-2", scalar.getText());
    }

    @Test
    void scalarOperations() throws Exception {
        program.enter("1 2", "3 4");
        fx(() -> {
            scalar.setText("2");
            return null;
        });
        // With scalar 2, add gives [3,4;5,6]; subtract then restores [1,2;3,4] before multiply
        // doubles it and divide halves it back.
        program.press("main.addScalar");
        assertEquals("3, 4; 5, 6", program.cells());
        program.press("main.subtractScalar");
        program.press("main.multiplyByScalar");
        assertEquals("2, 4; 6, 8", program.cells());
        program.press("main.divideByScalar");
        assertEquals("1, 2; 3, 4", program.cells());

        fx(() -> {
            scalar.setText("two");
            return null;
        });
        // An unparsable scalar raises an alert, marks the field red and leaves the grid unchanged.
        program.press("main.addScalar");
        assertEquals(program.message("main.error.invalidConstantValue.msg"), program.alert());
        assertTrue(scalar.getStyle().contains("red"));
        assertEquals("1, 2; 3, 4", program.cells());
    }

    @Test
    void additionAndSubtractionLockTheSize() throws Exception {
        program.enter("1 2", "3 4");
        // Add stores the first operand, empties the grid and disables both spinners so the second
        // operand has the same size; equals computes the sum and unlocks them.
        program.press("main.add");
        assertEquals(", ; , ", program.cells());
        assertTrue(rows.isDisable() && columns.isDisable());
        program.enter("5 6", "7 8");
        program.press("main.equals");
        assertEquals("6, 8; 10, 12", program.cells());
        assertFalse(rows.isDisable() || columns.isDisable());

        // Subtract works on the sum now shown: [6,8;10,12] - [1,1;1,1].
        program.press("main.subtract");
        program.enter("1 1", "1 1");
        program.press("main.equals");
        assertEquals("5, 7; 9, 11", program.cells());
    }

    @Test
    void multiplicationLocksTheRows() throws Exception {
        program.enter("1 2 3", "4 5 6");
        // The second factor needs as many rows as the first has columns, so the grid becomes 3x3
        // with rows locked and columns left free.
        program.press("main.multiply");
        assertSize(3, 3);
        assertTrue(rows.isDisable());
        assertFalse(columns.isDisable());
        program.enter("1", "2", "3");
        program.press("main.equals");
        // [1,2,3]·[1,2,3] = 14 and [4,5,6]·[1,2,3] = 32.
        assertEquals("14; 32", program.cells());
        assertFalse(rows.isDisable());
    }

    @Test
    void memoryAndClearing() throws Exception {
        Button recall = program.node("memoryRecallBtn");
        // Recall stays disabled until something has been saved.
        assertTrue(recall.isDisable());
        program.enter("1 2", "3 4");
        program.press("main.memorySave");
        assertFalse(recall.isDisable());
        program.press("main.clearEntry");
        assertEquals(", ; , ", program.cells());
        program.press("main.memoryRecall");
        assertEquals("1, 2; 3, 4", program.cells());

        program.enter("1 2 3", "4 5 6", "7 8 9");
        program.press("main.add");
        // With a pending 3x3 operand the size is locked, so recalling the 2x2 memory is refused by
        // an alert naming the locked size.
        program.press("main.memoryRecall");
        assertEquals(program.message("main.error.frozenDimensions", 3, 3), program.alert());
        assertSize(3, 3);

        // Clear all drops the pending operation and unlocks the spinners, so the 2x2 memory can be
        // recalled again without an alert.
        program.press("main.clearAll");
        assertFalse(rows.isDisable() || columns.isDisable());
        program.press("main.memoryRecall");
        assertNull(program.alert());
        assertEquals("1, 2; 3, 4", program.cells());
    }

    @Test
    void fractions() throws Exception {
        program.press("main.fractions");
        program.enter("1/2 2", "3 4");
        program.press("main.invert");
        // det = 1/2*4 - 2*3 = -4, so the inverse is [4,-2;-3,1/2] / -4 = [-1,1/2;3/4,-1/8].
        assertEquals("-1, 1 / 2; 3 / 4, -1 / 8", program.cells());

        // Pressing fractions again turns the mode off, so the same inverse shows as decimals.
        program.press("main.fractions");
        program.enter("0.5 2", "3 4");
        program.press("main.invert");
        assertEquals("-1, 0.5; 0.75, -0.125", program.cells());
    }

    @Test
    void inputErrors() throws Exception {
        program.enter("1 x", "3 4");
        program.press("main.determinant");
        assertEquals(program.message("main.error.invalidMatrixValues.msg"), program.alert());
        // Only the cell that failed to parse is marked red; its valid neighbour keeps an empty
        // style.
        assertTrue(program.grid().getRows().get(0).get(1).getStyle().contains("red"));
        assertEquals("", program.grid().getRows().get(0).get(0).getStyle());

        program.enter("1 2 3", "4 5 6");
        program.press("main.determinant");
        // A 2x3 matrix has no determinant, so the square-matrix alert shows.
        assertEquals(program.message("main.error.squareMatrixRequired.msg"), program.alert());
    }
}
