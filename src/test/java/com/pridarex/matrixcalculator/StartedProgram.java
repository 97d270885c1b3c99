/*
 * Runs the real program inside the test JVM and drives it the way a user would. A static block
 * starts the JavaFX toolkit once and keeps it alive when windows close, because every test starts
 * and stops its own program. Each read or change of the UI goes through fx(), which runs the work
 * on the JavaFX thread and waits for it. Tests therefore stay on their own thread and touch the UI
 * only on the toolkit's. Buttons, menu items and windows are found by their displayed text, looked
 * up from the same message bundle that the program uses.
 */
package com.pridarex.matrixcalculator;

import com.pridarex.matrixcalculator.services.MessageBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Spinner;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.controlsfx.control.spreadsheet.Grid;
import org.controlsfx.control.spreadsheet.SpreadsheetView;

/**
 * The program started as its main() starts it, driven on the JavaFX thread the way a user drives
 * its windows: typing into the grid and fields, pressing buttons and menu items, reading alerts.
 */
public final class StartedProgram {

    static {
        // Platform.startup may be called only once per JVM, so it sits in a static initializer
        // instead of the constructor.
        Platform.startup(() -> {
        });
        // Without this, the toolkit would exit when one test hides its last window, and the next
        // test could not start a program.
        Platform.setImplicitExit(false);
    }

    /**
     * Loads the same "messages" bundle as the program, so keys resolve to the texts it shows.
     */
    private final MessageBundle messages = new MessageBundle();

    private final MatrixCalculator program = new MatrixCalculator();

    public final Stage stage;

    public StartedProgram() throws Exception {
        // start() loads FXML and builds scenes, which must happen on the JavaFX thread, so it runs
        // through fx().
        stage = fx(() -> {
            Stage mainStage = new Stage();
            program.start(mainStage);
            return mainStage;
        });
    }

    public void stop() throws Exception {
        fx(() -> {
            // The window list is copied because hiding a window removes it from the live list
            // being iterated.
            new ArrayList<>(Window.getWindows()).forEach(Window::hide);
            program.stop();
            return null;
        });
    }

    public static <T> T fx(Callable<T> action) throws Exception {
        FutureTask<T> task = new FutureTask<>(action);
        Platform.runLater(task);
        // Blocks the caller for at most 20 seconds: a timeout throws TimeoutException, and an
        // exception thrown by the action arrives wrapped in ExecutionException.
        return task.get(20, TimeUnit.SECONDS);
    }

    /** Finds a node of the main window by its fx:id. */
    @SuppressWarnings("unchecked")
    public <T extends Node> T node(String id) throws Exception {
        // The cast is unchecked, so a wrong type argument fails only where the node is used; an
        // unknown id gives null.
        return fx(() -> (T) stage.getScene().lookup("#" + id));
    }

    /** Finds a node of the window titled with the text of the key by its fx:id. */
    @SuppressWarnings("unchecked")
    public <T extends Node> T node(String titleKey, String id) throws Exception {
        return fx(() -> (T) window(titleKey).getScene().lookup("#" + id));
    }

    public Stage window(String titleKey) {
        String title = messages.getString(titleKey);
        // Gives null when no open Stage has that title.
        return (Stage) Window.getWindows().stream()
                .filter(window -> window instanceof Stage && title.equals(((Stage) window).getTitle()))
                .findFirst().orElse(null);
    }

    public Grid grid() throws Exception {
        return fx(this::currentGrid);
    }

    private Grid currentGrid() {
        // Looked up on every call rather than cached, so callers always see the grid currently set
        // on the view.
        return ((SpreadsheetView) stage.getScene().lookup("#matrixSpv")).getGrid();
    }

    /** Sets the grid size with the spinners, then types the rows, cells separated by spaces. */
    public void enter(String... rows) throws Exception {
        // The first row sets the column count: extra cells in later rows are ignored, and a
        // shorter row fails with ArrayIndexOutOfBoundsException.
        int columns = rows[0].split(" ").length;
        Spinner<Integer> rowCount = node("rowCountSpn");
        Spinner<Integer> columnCount = node("columnCountSpn");
        fx(() -> {
            // Each spinner step changes the grid size, as assertSize checks, so the loops step
            // until the grid reaches the wanted size.
            while (currentGrid().getRowCount() < rows.length) {
                rowCount.increment();
            }
            while (currentGrid().getRowCount() > rows.length) {
                rowCount.decrement();
            }
            while (currentGrid().getColumnCount() < columns) {
                columnCount.increment();
            }
            while (currentGrid().getColumnCount() > columns) {
                columnCount.decrement();
            }
            for (int row = 0; row < rows.length; row++) {
                String[] cells = rows[row].split(" ");
                for (int column = 0; column < columns; column++) {
                    currentGrid().setCellValue(row, column, cells[column]);
                }
            }
            return null;
        });
    }

    /** The grid's texts: rows separated by "; ", cells by ", ". */
    public String cells() throws Exception {
        Grid grid = grid();
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < grid.getRowCount(); row++) {
            List<String> cells = new ArrayList<>();
            grid.getRows().get(row).forEach(cell -> cells.add(cell.getText()));
            rows.add(String.join(", ", cells));
        }
        return String.join("; ", rows);
    }

    /** Presses the button or check box with the text of the key, in any window. */
    public void press(String key) throws Exception {
        String text = messages.getString(key);
        fx(() -> {
            // Windows are searched in list order and each tree depth-first, so when two buttons
            // share a text, the first one found is fired.
            for (Window window : new ArrayList<>(Window.getWindows())) {
                ButtonBase button = button(window.getScene().getRoot(), text);
                if (button != null) {
                    button.fire();
                    return null;
                }
            }
            // Thrown inside the task, this reaches the test wrapped in ExecutionException.
            throw new AssertionError("No button " + key);
        });
    }

    private static ButtonBase button(Node node, String text) {
        // ButtonBase covers plain buttons, toggle buttons and check boxes alike.
        if (node instanceof ButtonBase && text.equals(((ButtonBase) node).getText())) {
            return (ButtonBase) node;
        }
        // Menu items are not nodes in this tree, which is why menu() searches the menu bar
        // instead.
        if (node instanceof Parent) {
            for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
                ButtonBase button = button(child, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Chooses the menu item with the text of the key. */
    public void menu(String key) throws Exception {
        String text = messages.getString(key);
        fx(() -> {
            // Searches only the main stage's menu bar, and only one level deep, so items inside
            // submenus are not visited.
            MenuBar menuBar = (MenuBar) ((Parent) stage.getScene().getRoot()).lookup(".menu-bar");
            for (Menu menu : menuBar.getMenus()) {
                for (MenuItem item : menu.getItems()) {
                    if (text.equals(item.getText())) {
                        item.fire();
                        return null;
                    }
                }
            }
            throw new AssertionError("No menu item " + key);
        });
    }

    /** The message of the alert that is showing, which is then closed; null when none shows. */
    public String alert() throws Exception {
        return fx(() -> {
            for (Window window : new ArrayList<>(Window.getWindows())) {
                // An alert shows in its own window whose root holds a DialogPane, found here by
                // its style class.
                Node dialogPane = window.getScene().getRoot().lookup(".dialog-pane");
                if (dialogPane instanceof DialogPane) {
                    // Reading the alert also closes it, so a second call returns the next alert or
                    // null.
                    window.hide();
                    // Returns the header text, not the content text.
                    return ((DialogPane) dialogPane).getHeaderText();
                }
            }
            return null;
        });
    }

    public String message(String key, Object... args) {
        return messages.getString(key, args);
    }
}
