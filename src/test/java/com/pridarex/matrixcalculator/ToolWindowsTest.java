/*
 * Tests the tool windows and links in the main window's menu against a started program. Each test
 * reads application.properties itself to get the values the program should show or open. It also
 * deletes the log file named by XDG_OPEN_LOG before it starts. Link tests wait for that file to
 * appear and expect it to hold exactly one line: the address passed to the desktop. The expected
 * grids show that elementary operations take 1-based row and column indices.
 */
package com.pridarex.matrixcalculator;

import static com.pridarex.matrixcalculator.StartedProgram.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.controlsfx.control.spreadsheet.SpreadsheetCell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the windows and links in the main window's menu, done in the started program. The
 * links go to stubs/xdg-open, which the build puts on the PATH for the tests.
 */
class ToolWindowsTest {

    /**
     * Evaluated when the class loads; the variable must be set, since Path.of throws on null.
     */
    private static final Path OPENED = Path.of(System.getenv("XDG_OPEN_LOG"));

    private StartedProgram program;
    private final Properties properties = new Properties();

    @BeforeEach
    void start() throws Exception {
        program = new StartedProgram();
        // A missing resource gives a null stream, and properties.load would then throw.
        try (InputStream in = getClass().getResourceAsStream("/application.properties")) {
            properties.load(in);
        }
        // Removes a log left by an earlier test, so opened() sees only this test's link.
        Files.deleteIfExists(OPENED);
    }

    @AfterEach
    void stop() throws Exception {
        program.stop();
    }

    /**
     * The field is found in the window with that title, so the window must already be open from
     * its menu item.
     */
    private void type(String titleKey, String id, String text) throws Exception {
        TextField field = program.node(titleKey, id);
        fx(() -> {
            field.setText(text);
            return null;
        });
    }

    /** Fills a, b and x of the elementary operations window, chooses the operation and applies it. */
    private void perform(String a, String b, String x, String operationKey, String performKey) throws Exception {
        type("elementaryOperations.title", "aTxf", a);
        type("elementaryOperations.title", "bTxf", b);
        type("elementaryOperations.title", "xTxf", x);
        // The operation is picked by pressing its button before the perform button applies it to
        // the grid.
        program.press(operationKey);
        program.press(performKey);
    }

    private String opened() throws Exception {
        // Polls up to 100 times, 100 ms apart, about ten seconds in all, because the open command
        // runs as a separate process.
        for (int wait = 0; wait < 100 && !Files.exists(OPENED); wait++) {
            Thread.sleep(100);
        }
        List<String> lines = Files.readAllLines(OPENED);
        // Exactly one line means the link was opened exactly once.
        assertEquals(1, lines.size());
        return lines.get(0);
    }

    @Test
    void rowOperations() throws Exception {
        program.enter("1 2", "3 4");
        program.menu("main.menu.elementaryOperations");
        String row = "elementaryOperations.performRow";
        // Rows 1 and 2 swap: [1,2;3,4] becomes [3,4;1,2].
        perform("1", "2", "", "elementaryOperations.switchRows", row);
        assertEquals("3, 4; 1, 2", program.cells());
        // Row 1 times x = 2: [3,4] becomes [6,8]; b is left empty.
        perform("1", "", "2", "elementaryOperations.multiplyRow", row);
        assertEquals("6, 8; 1, 2", program.cells());
        // Row 2 gains 2 times row 1: [1,2] + 2*[6,8] = [13,18].
        perform("1", "2", "2", "elementaryOperations.addMultipliedRowToRow", row);
        assertEquals("6, 8; 13, 18", program.cells());
    }

    @Test
    void columnOperations() throws Exception {
        program.enter("1 2", "3 4");
        program.menu("main.menu.elementaryOperations");
        String column = "elementaryOperations.performColumn";
        perform("1", "2", "", "elementaryOperations.switchColumns", column);
        // Columns 1 and 2 swap: [1,2;3,4] becomes [2,1;4,3].
        assertEquals("2, 1; 4, 3", program.cells());
        perform("1", "", "2", "elementaryOperations.multiplyColumn", column);
        // Column 1 times 2: [2,4] becomes [4,8].
        assertEquals("4, 1; 8, 3", program.cells());
        perform("1", "2", "2", "elementaryOperations.addMultipliedColumnToColumn", column);
        // Column 2 gains 2 times column 1: [1,3] + 2*[4,8] = [9,19].
        assertEquals("4, 9; 8, 19", program.cells());
    }

    @Test
    void elementaryOperationInputErrors() throws Exception {
        program.enter("1 2", "3 4");
        program.menu("main.menu.elementaryOperations");
        // An unparsable index marks its field red and moves the focus to it, leaving the grid
        // unchanged.
        perform("one", "2", "", "elementaryOperations.switchRows", "elementaryOperations.performRow");
        TextField a = program.node("elementaryOperations.title", "aTxf");
        assertTrue(a.getStyle().contains("red"));
        assertSame(a, program.window("elementaryOperations.title").getScene().getFocusOwner());
        assertEquals("1, 2; 3, 4", program.cells());

        perform("1", "5", "", "elementaryOperations.switchRows", "elementaryOperations.performRow");
        // Index 5 lies outside the rows 1 to 2, and the alert names the value and both bounds.
        assertEquals(program.message("main.error.invalidRowIndex.msg", 5, 1, 2), program.alert());
        perform("3", "1", "", "elementaryOperations.switchColumns", "elementaryOperations.performColumn");
        // Index 3 lies outside the columns 1 to 2 of the 2x2 grid.
        assertEquals(program.message("main.error.invaludColumnIndex.msg", 3, 1, 2), program.alert());
    }

    @Test
    void generateFillsGridWithinBounds() throws Exception {
        program.menu("main.menu.generate");
        type("generate.title", "minValueTxf", "3");
        type("generate.title", "maxValueTxf", "5");
        // Generating keeps the starting 4x5 size and fills every cell with an integer between the
        // bounds, inclusive.
        program.press("generate.generate");
        assertEquals(4, program.grid().getRowCount());
        assertEquals(5, program.grid().getColumnCount());
        for (List<SpreadsheetCell> row : program.grid().getRows()) {
            for (SpreadsheetCell cell : row) {
                int value = Integer.parseInt(cell.getText());
                assertTrue(value >= 3 && value <= 5, cell.getText());
            }
        }

        // A non-numeric bound marks its field red.
        type("generate.title", "maxValueTxf", "five");
        program.press("generate.generate");
        TextField max = program.node("generate.title", "maxValueTxf");
        assertTrue(max.getStyle().contains("red"));
    }

    @Test
    void aboutShowsBuildAndOpensHomepage() throws Exception {
        program.menu("main.menu.about");
        Label version = program.node("about.title", "versionLbl");
        assertEquals(program.message("about.version", properties.getProperty("build.name"),
                properties.getProperty("build.date").substring(0, 10)), version.getText());
        program.press("about.homepage");
        assertEquals(properties.getProperty("app.homepage"), opened());
    }

    @Test
    void requestFeatureOpensMailToContact() throws Exception {
        program.menu("main.menu.requestFeature");
        // Choosing this menu item opens the mail link directly, with no window in between, and the
        // link is the contact address prefixed with mailto:.
        assertEquals("mailto:" + properties.getProperty("app.contact"), opened());
    }
}
