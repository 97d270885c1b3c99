/*
 * Checks matrix arithmetic, elimination and error reporting on exact fractions, with one
 * application context built before all tests and closed after them. The matrix helper parses space
 * separated cells through the current converter, and the text helper formats results back, so each
 * assertion compares a whole matrix as one string.
 */
package com.pridarex.kalkules.matrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pridarex.kalkules.core.enums.NumberSet;
import com.pridarex.kalkules.core.format.NumberConverter;
import com.pridarex.kalkules.core.format.NumberConverterRegistry;
import com.pridarex.kalkules.core.math.ValueSourceProvider;
import com.pridarex.kalkules.core.settings.UserSettings;
import com.pridarex.kalkules.error.IllegalOperationException;
import com.pridarex.kalkules.error.index.ColumnIndexException;
import com.pridarex.kalkules.error.index.DimensionMismatchException;
import com.pridarex.kalkules.error.index.IndexErrorException;
import com.pridarex.kalkules.error.index.RowIndexException;
import com.pridarex.matrixcalculator.MatrixCalculator;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Matrix operations in fractions, so the results are exact.
 */
class MatrixTest {

    private static AnnotationConfigApplicationContext context;
    private static NumberConverterRegistry converters;

    @BeforeAll
    static void startContext() {
        context = MatrixCalculator.createContext(new MatrixCalculator().getHostServices());
        // This must run before either helper, because both fetch the converter for the current
        // number set from the registry; here that makes every parsed cell an exact fraction.
        context.getBean(UserSettings.class).setNumberSet(NumberSet.REAL_FRACTION);
        converters = context.getBean(NumberConverterRegistry.class);
    }

    @AfterAll
    static void closeContext() {
        context.close();
    }

    /** Builds a matrix from rows of space separated cells. */
    private static Matrix matrix(String... rows) throws Exception {
        NumberConverter converter = converters.get();
        // The column count comes from the first row alone, so every row must hold that many cells
        // and at least one row is required.
        Matrix.MatrixBuilder builder = Matrix.builder(rows.length, rows[0].split(" ").length);
        for (int row = 0; row < rows.length; row++) {
            String[] cells = rows[row].split(" ");
            for (int column = 0; column < cells.length; column++) {
                builder.set(row, column, converter.parse(cells[column]));
            }
        }
        return builder.build();
    }

    /** Rows separated by "; ", cells by ", ". */
    private static String text(Matrix matrix) throws Exception {
        NumberConverter converter = converters.get();
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < matrix.rows(); row++) {
            List<String> cells = new ArrayList<>();
            for (int column = 0; column < matrix.columns(); column++) {
                cells.add(converter.format(matrix.get(row, column)));
            }
            rows.add(String.join(", ", cells));
        }
        return String.join("; ", rows);
    }

    @Test
    void determinantFlipsSignOnRowSwap() throws Exception {
        // A zero in the top left leaves no first pivot without exchanging rows; the expected -2,
        // which is 0 * 3 - 2 * 1, checks that the sign change from that exchange is kept.
        assertEquals("-2", converters.get().format(matrix("0 2", "1 3").determinant()));
    }

    @Test
    void inverse() throws Exception {
        Matrix inverse = matrix("4 7", "2 6").inverse(context.getBean(ValueSourceProvider.class).get());
        // The determinant is 4 * 6 - 7 * 2 = 10, so the inverse is [6, -7; -2, 4] divided by 10,
        // which reduces to these fractions; the second matrix has determinant 1 * 4 - 2 * 2 = 0
        // and no inverse.
        assertEquals("3 / 5, -7 / 10; -1 / 5, 2 / 5", text(inverse));
        assertThrows(IllegalOperationException.class,
                () -> matrix("1 2", "2 4").inverse(context.getBean(ValueSourceProvider.class).get()));
    }

    @Test
    void echelonForms() throws Exception {
        Matrix matrix = matrix("2 4 2", "1 3 4");
        // The expected first row is the original second row, and the other becomes [2, 4, 2] - 2 *
        // [1, 3, 4] = [0, -2, -6]; row echelon divides that by -2, and reduced form subtracts 3
        // times [0, 1, 3] from the first row to give [1, 0, -5].
        assertEquals("1, 3, 4; 0, -2, -6", text(matrix.upperEchelon(false)));
        assertEquals("1, 3, 4; 0, 1, 3", text(matrix.rowEchelon(false)));
        assertEquals("1, 0, -5; 0, 1, 3", text(matrix.reducedRowEchelon(false)));
        // A singular matrix keeps its zero pivot.
        assertEquals("1, 2; 0, 0", text(matrix("1 2", "2 4").reducedRowEchelon(false)));
    }

    @Test
    void dimensionAndIndexErrors() throws Exception {
        Matrix square = matrix("1 2", "3 4");
        Matrix wide = matrix("1 2 3", "4 5 6");
        assertThrows(DimensionMismatchException.class, () -> square.add(wide));
        // Multiplication needs the left column count, 3 here, to equal the right row count, 2
        // here.
        assertThrows(DimensionMismatchException.class, () -> wide.multiply(wide));
        assertThrows(IndexErrorException.class, wide::determinant);
        // The exception carries the rejected index: row 2 of a two row matrix here, column -1
        // below.
        assertEquals(2, assertThrows(RowIndexException.class, () -> square.swapRows(0, 2)).getActual());
        assertEquals(-1, assertThrows(ColumnIndexException.class,
                () -> wide.addMultipleOfColumn(0, -1, wide.get(0, 0))).getActual());
    }
}
