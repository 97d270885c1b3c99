/*
 * Runs the main matrix calculator window: the matrix lives as text cells in a spreadsheet grid,
 * and each action reads it into a Matrix through the current NumberConverter, applies a Matrix
 * operation, then writes the result back and syncs the size spinners to it. Addition, subtraction
 * and multiplication take two steps: an operator button stores the grid as the left operand,
 * records the pending operation and locks dimensions, and onEquals reads the grid as the right
 * operand. One saved matrix can be kept in memory and recalled later. The spinners' value
 * factories grow or shrink the live grid one row or column at a time. Every failure is routed to
 * showError, which picks a localized alert by exception type.
 */
package com.pridarex.matrixcalculator.controllers;

import com.pridarex.kalkules.core.format.NumberConverter;
import com.pridarex.kalkules.core.format.NumberConverterRegistry;
import com.pridarex.kalkules.core.enums.NumberSet;
import com.pridarex.kalkules.core.settings.UserSettings;
import com.pridarex.kalkules.core.math.ValueSourceProvider;
import com.pridarex.kalkules.error.EvaluationException;
import com.pridarex.kalkules.error.index.ColumnIndexException;
import com.pridarex.kalkules.error.index.IndexErrorException;
import com.pridarex.kalkules.error.index.RowIndexException;
import com.pridarex.kalkules.matrix.Matrix;
import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.matrixcalculator.config.info.AppInfo;
import com.pridarex.matrixcalculator.exceptions.InvalidConstantException;
import com.pridarex.matrixcalculator.exceptions.InvalidMatrixException;
import com.pridarex.matrixcalculator.services.FeatureRequestMailer;
import com.pridarex.matrixcalculator.services.MessageBundle;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory.IntegerSpinnerValueFactory;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.controlsfx.control.spreadsheet.Grid;
import org.controlsfx.control.spreadsheet.GridBase;
import org.controlsfx.control.spreadsheet.SpreadsheetCell;
import org.controlsfx.control.spreadsheet.SpreadsheetCellType;
import org.controlsfx.control.spreadsheet.SpreadsheetView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class MainWindowController implements Initializable{
    
    private static final Logger LOGGER = LoggerFactory.getLogger(MainWindowController.class);
    
    @FXML
    private SpreadsheetView matrixSpv;
    
    @FXML
    private Spinner<Integer> rowCountSpn;
    
    @FXML
    private Spinner<Integer> columnCountSpn;
    
    @FXML
    private TextField scalarTxf;
    
    @FXML
    private Button memoryRecallBtn;
    
    @Autowired
    private ApplicationContext applicationContext;
    
    @Autowired
    private AppInfo appInfo;
    
    @Autowired
    private UserSettings userSettings;
    
    @Autowired
    private NumberConverterRegistry converterRegistry;
    
    @Autowired
    private ValueSourceProvider valueSourceProvider;
    
    @Autowired
    private MessageBundle messageBundle;
    
    @Autowired
    private FeatureRequestMailer featureRequestMailer;
    
    /**
     * Pending binary operation; NONE means the next operator press reads the grid into
     * storedMatrix, any other value means a left operand is already held.
     */
    private BinaryOperation operation = BinaryOperation.NONE;
    
    /**
     * Left operand captured by the first operator press; onClearAll sets it to null, but a
     * finished applyBinary leaves it set until the next NONE-state press replaces it.
     */
    private Matrix storedMatrix;
    
    /**
     * Null until onMemorySave succeeds, which also enables the recall button; onClearAll does not
     * touch it.
     */
    private Matrix memory;
    
    /**
     * Builds the initial empty 4x5 grid; these sizes match the spinners' initial values 4 and 5,
     * which the value factories rely on because they edit the grid assuming its size equals the
     * spinner value.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
        //Default matrix size
        rowCountSpn.setValueFactory(new RowCountValueFactory(1, 10, 4));
        columnCountSpn.setValueFactory(new ColumnCountValueFactory(1, 10, 5));
        
        // Without an injected view a detached SpreadsheetView is created so later grid calls have
        // a target; it is not added to any scene here.
        if(matrixSpv == null)
            matrixSpv = new SpreadsheetView();
        
        Grid grid = new GridBase(4, 5);
        
        //Must be observablelist
        ObservableList<ObservableList<SpreadsheetCell>> rows = 
                FXCollections.observableArrayList();
        for(int row = 0; row < grid.getRowCount(); row++) {
            
            ObservableList<SpreadsheetCell> list =
                    FXCollections.observableArrayList();
            
            for(int column = 0; column < grid.getColumnCount(); column++) {
                
                // Every cell is a STRING cell spanning one row and one column with empty text,
                // because readMatrix parses cell text through the converter rather than using
                // typed cell values.
                list.add(SpreadsheetCellType.STRING.createCell(row, column, 1, 1, ""));
            }
            
            rows.add(list);
        }

        grid.setRows(rows);
        
        matrixSpv.setGrid(grid);
    }
    
    //<editor-fold defaultstate="collapsed" desc="MENU ACTIONS">
    
    @FXML
    public void onElementaryOperations() throws IOException {
        
        // Each call loads the FXML again and opens a new, separate window.
        Stage stage = loadStage("/ui/elementary_operations.fxml", "elementaryOperations.title");
        stage.setResizable(false);
        stage.centerOnScreen();
        stage.show();
    }
    
    @FXML
    public void onGenerateMatrix() throws IOException {
        
        Stage stage = loadStage("/ui/generate.fxml", "generate.title");
        stage.setResizable(false);
        stage.centerOnScreen();
        stage.show();
    }
    
    @FXML
    public void onRequestFeature() {
        
        featureRequestMailer.open(appInfo.getContact());
    }
    
    @FXML
    public void onAbout() throws IOException {
        
        Stage stage = loadStage("/ui/about.fxml", "about.title");
        stage.setResizable(false);
        stage.centerOnScreen();
        stage.show();
    }
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="OPTIONS">
    
    @FXML
    public void onFractions(ActionEvent event) {
        
        // Assumes the event comes from a CheckBox; selected switches the number set to
        // REAL_FRACTION, unselected back to REAL. The converter is fetched from the registry on
        // every read and display, so later operations use whatever it returns then.
        CheckBox source = (CheckBox)event.getSource();
        
        if(source.isSelected())
            userSettings.setNumberSet(NumberSet.REAL_FRACTION);
        else
            userSettings.setNumberSet(NumberSet.REAL);
    }
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="CALCULATOR ACTIONS">
    
    @FXML
    public void onUpperTriangle() {
        
        try {
            
            Matrix matrix = readMatrix();
            // The grid is replaced only if both reading and the operation succeed; any exception,
            // including invalid cells, goes to showError and leaves the shown matrix as it was.
            matrix = matrix.upperEchelon(false);
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onTranspose() {
        
        try {
            
            Matrix matrix = readMatrix();
            matrix = matrix.transpose();
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onInvert() {
        
        try {
            
            Matrix matrix = readMatrix();
            // Inversion additionally takes the value source supplied by valueSourceProvider at the
            // moment of the call.
            matrix = matrix.inverse(valueSourceProvider.get());
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onGaussElimination() {
        
        try {
            
            Matrix matrix = readMatrix();
            matrix = matrix.rowEchelon(false);
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onGaussJordanElimination() {
        
        try {
            
            Matrix matrix = readMatrix();
            matrix = matrix.reducedRowEchelon(false);
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }

    //START MEMORY AREA
    
    @FXML
    public void onClearAll() {
        
        // Keeps the current dimensions, abandons any pending binary operation and unlocks both
        // spinners; memory is kept.
        clearGrid();
        
        operation = BinaryOperation.NONE;
        storedMatrix = null;
        
        rowCountSpn.setDisable(false);
        columnCountSpn.setDisable(false);
    }
    
    @FXML
    public void onMemorySave() {
        
        try {
            
            // Memory is assigned only after readMatrix returns, so a grid with invalid cells
            // leaves the previous memory unchanged; only InvalidMatrixException needs catching
            // here because that is all readMatrix declares.
            memory = readMatrix();
            memoryRecallBtn.setDisable(false);
        }
        catch(InvalidMatrixException ex) {
            
            showError(ex);
        }
    }
    
    //</editor-fold>
    
    //END MEMORY AREA
    
    //START SCALAR AREA
    
    @FXML
    public void onAddScalar() {
        
        try {
            
            // Java evaluates readMatrix() before the readScalar() argument, so invalid cells are
            // highlighted first and the scalar field is not checked at all when the matrix fails.
            showMatrix(readMatrix().addScalar(readScalar()));
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onSubtractScalar() {
        
        try {
            
            showMatrix(readMatrix().subtractScalar(readScalar()));
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onMultiplyByScalar() {
        
        try {
            
            showMatrix(readMatrix().multiplyScalar(readScalar()));
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onDivideByScalar() {
        
        try {
            
            showMatrix(readMatrix().divideScalar(readScalar()));
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onClearEntry() {
        
        // Only empties the cells at the current size; the pending operation, storedMatrix and
        // spinner locks stay, so a right operand can be re-entered.
        clearGrid();
    }
    
    @FXML
    public void onMemoryRecall() {
        
        // Does nothing when nothing was saved.
        if(memory == null)
            return;
        
        Grid grid = matrixSpv.getGrid();
        
        // A disabled spinner means a pending operation has fixed that dimension. For example,
        // after onMultiply with a 2x3 left operand the grid has 3 rows and only rows are locked,
        // so a 3x4 memory is accepted and a 2x3 one triggers the warning.
        if(rowCountSpn.isDisable() && memory.rows() != grid.getRowCount()) {
            
            showFrozenDimensionsWarning();
            return;
        }
        
        if(columnCountSpn.isDisable() && memory.columns() != grid.getColumnCount()) {
            
            showFrozenDimensionsWarning();
            return;
        }
        
        // Shows the memory matrix itself; showMatrix also moves the spinners to its size.
        showMatrix(memory);
    }
    
    //END SCALAR AREA
    
    //START ARITMETIC AREA
    
    @FXML
    public void onAdd() {
        
        try {
            
            // Only the first operator press captures the grid; pressing another operator while one
            // is pending keeps storedMatrix, replaces the operation and clears the grid again
            // without reading it.
            if(operation == BinaryOperation.NONE)
                storedMatrix = readMatrix();
            
            operation = BinaryOperation.ADDITION;
            
            // For addition the right operand must match both dimensions, so the empty grid is
            // sized like the stored matrix and both spinners are locked.
            resetGrid(storedMatrix.rows(), storedMatrix.columns());
            
            rowCountSpn.setDisable(true);
            columnCountSpn.setDisable(true);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onSubtract() {
        
        try {
            
            if(operation == BinaryOperation.NONE)
                storedMatrix = readMatrix();
            
            operation = BinaryOperation.SUBTRACTION;
            
            resetGrid(storedMatrix.rows(), storedMatrix.columns());
            
            rowCountSpn.setDisable(true);
            columnCountSpn.setDisable(true);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onMultiply() {
        
        try {
            
            if(operation == BinaryOperation.NONE)
                storedMatrix = readMatrix();
            
            operation = BinaryOperation.MULTIPLICATION;
            
            // The right operand of a product needs as many rows as the left has columns, so rows
            // are fixed to storedMatrix.columns() while the column count is kept from the current
            // grid and left editable; a 2x3 left operand read from a 2x3 grid gives an empty 3x3
            // grid. The column count is read before resetGrid replaces the grid.
            resetGrid(storedMatrix.columns(), matrixSpv.getGrid().getColumnCount());
            
            rowCountSpn.setDisable(true);
            columnCountSpn.setDisable(false);
        }
        catch(Exception ex) {

            showError(ex);
        }
    }
    
    @FXML
    public void onDeterminant() {
        
        // The formatted determinant goes into the scalar field, the same field readScalar parses,
        // so it can feed the next scalar operation.
        NumberConverter converter = converterRegistry.get();
        
        try {
            
            Matrix matrix = readMatrix();
            Numeric determinant = matrix.determinant();
            
            scalarTxf.setText(converter.format(determinant));
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    @FXML
    public void onEquals() {
        
        // With NONE no case matches and pressing equals does nothing.
        switch(operation) {
            
            case ADDITION:
                applyBinary(Matrix::add);
                break;
            case SUBTRACTION:
                applyBinary(Matrix::subtract);
                break;
            case MULTIPLICATION:
                applyBinary(Matrix::multiply);
        }
    }
    
    /**
     * storedMatrix is always the left argument and the grid the right. State is reset and spinners
     * unlocked only on success; on failure the operation and locks remain so the cells can be
     * corrected and equals pressed again.
     */
    private void applyBinary(ExceptionBiFunction<Matrix, Matrix, Matrix> function) {
        
        try {
            
            Matrix actualMatrix = readMatrix();
            Matrix result = function.apply(storedMatrix, actualMatrix);
            
            showMatrix(result);
            
            operation = BinaryOperation.NONE;
            
            rowCountSpn.setDisable(false);
            columnCountSpn.setDisable(false);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    //END ARITMETIC AREA
    
    //</editor-fold>
    
    public final void fillRandom(int from, int to) {
        
        // Math.random() is in [0, 1), so round(random * offset) + from lies in from..to inclusive.
        // For from=1 and to=10, offset is 9 and round yields 0..9, giving 1..10, but 1 and 10 each
        // come from an interval half as wide as the inner values. The grid keeps its size, so the
        // spinners need no update.
        int offset = to - from;
        long rand;
        
        Grid grid = matrixSpv.getGrid();
        
        grid = new GridBase(grid.getRowCount(), grid.getColumnCount());
        
        ObservableList<ObservableList<SpreadsheetCell>> rows = 
                FXCollections.observableArrayList();
        
        for(int row = 0; row < grid.getRowCount(); row++) {
            
            ObservableList<SpreadsheetCell> list =
                    FXCollections.observableArrayList();
            
            for(int column = 0; column < grid.getColumnCount(); column++) {
                
                rand = Math.round(Math.random() * offset) + from;
                list.add(SpreadsheetCellType.STRING.createCell(row, column, 1, 1, String.valueOf(rand)));
            }
            
            rows.add(list);
        }    

        grid.setRows(rows);
        
        matrixSpv.setGrid(grid);
    }
    
    //<editor-fold defaultstate="collapsed" desc="MATRIX CHANGES CALCULATOR IMPLEMENTATION">
    
    public final void swapRows(int targetRow, int sourceRow) {
        
        // Indices are passed to Matrix unchanged; an index out of range surfaces as a row or
        // column index exception, which showError reports with each index increased by one.
        try {
            
            Matrix matrix = readMatrix();
            matrix = matrix.swapRows(targetRow, sourceRow);
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    public final void multiplyRow(int row, Numeric multiplier) {
        
        try {
            
            Matrix matrix = readMatrix();
            matrix = matrix.multiplyRow(row, multiplier);
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    public final void addMultipleOfRow(int sourceRow, int targetRow, Numeric multiplier) {
        
        try {
            
            Matrix matrix = readMatrix();
            matrix = matrix.addMultipleOfRow(sourceRow, targetRow, multiplier);
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    public final void swapColumns(int targetColumn, int sourceColumn) {
        
        try {
            
            Matrix matrix = readMatrix();
            matrix = matrix.swapColumnsOf(targetColumn, sourceColumn);
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    public final void multiplyColumn(int column, Numeric multiplier) {
        
        try {
            
            Matrix matrix = readMatrix();
            matrix = matrix.multiplyColumn(column, multiplier);
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    public final void addMultipleOfColumn(int sourceColumn, int targetColumn, Numeric multiplier) {
        
        try {
            
            Matrix matrix = readMatrix();
            matrix = matrix.addMultipleOfColumn(sourceColumn, targetColumn, multiplier);
            showMatrix(matrix);
        }
        catch(Exception ex) {
            
            showError(ex);
        }
    }
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="AUXILIARY METHODS">
    
    private Stage loadStage(String url, String titleKey) throws IOException {
        
        // Controllers named in the FXML are obtained from the Spring context so their @Autowired
        // fields are filled. The resources must be set before load() for the FXML's localized keys
        // to resolve.
        FXMLLoader loader = new FXMLLoader(getClass().getResource(url));
        loader.setControllerFactory(applicationContext::getBean);
        loader.setResources(messageBundle.getResources());
        
        Parent root = loader.load();
        Stage stage = new Stage();
        stage.setScene(new Scene(root));
        // The window title is looked up in the message bundle by key.
        stage.setTitle(messageBundle.getString(titleKey));
        
        return stage;
    }
    
    /**
     * Empties every cell while keeping the current number of rows and columns.
     */
    private void clearGrid() {
        
        Grid grid = matrixSpv.getGrid();
        
        resetGrid(grid.getRowCount(), grid.getColumnCount());
    }
    
    /**
     * Builds a fresh grid of empty STRING cells and then sets the spinners to the same counts.
     * setValue on a value factory does not call its increment or decrement, so the grid is not
     * resized a second time.
     */
    private void resetGrid(int rowCount, int columnCount) {
        
        Grid grid = new GridBase(rowCount, columnCount);
                
        ObservableList<ObservableList<SpreadsheetCell>> rows = 
                FXCollections.observableArrayList();
        
        for(int row = 0; row < rowCount; row++) {
            
            ObservableList<SpreadsheetCell> list =
                    FXCollections.observableArrayList();
            
            for(int column = 0; column < columnCount; column++) {
                
                list.add(SpreadsheetCellType.STRING.createCell(row, column, 1, 1, ""));
            }
            
            rows.add(list);
        }
        
        grid.setRows(rows);
        
        matrixSpv.setGrid(grid);
        
        setSpinnerValues(rowCount, columnCount);
    }
    
    /**
     * The first matching instanceof branch wins. Anything unmatched is logged with its stack trace
     * and shown with the generic unknown-error text.
     */
    private void showError(Exception ex) {
        
        boolean known = false;
        String title = messageBundle.getString("main.error.unknown.title");
        String message = messageBundle.getString("main.error.unknown");
        
        if(ex instanceof InvalidMatrixException) {
            
            known = true;
            title = messageBundle.getString("main.error.invalidMatrixValues.title");
            message = messageBundle.getString("main.error.invalidMatrixValues.msg");
        }
        else if(ex instanceof InvalidConstantException) {
            
            known = true;
            title = messageBundle.getString("main.error.invalidConstantValue.title");
            message = messageBundle.getString("main.error.invalidConstantValue.msg");
        }
        else if(ex instanceof IndexErrorException){
            
            known = true;
            title = messageBundle.getString("main.error.squareMatrixRequired.title");
            message = messageBundle.getString("main.error.squareMatrixRequired.msg");
        }
        else if(ex instanceof RowIndexException){
            
            known = true;
            RowIndexException rowEx = (RowIndexException)ex;
            title = messageBundle.getString("main.error.invalidRowIndex.title");
            // Index exceptions carry zero-based values, shifted by one for display, so actual 0
            // with range 0..2 is reported as 1 with range 1..3.
            message = messageBundle.getString("main.error.invalidRowIndex.msg",
                    (rowEx.getActual() + 1),
                    (rowEx.getMin() + 1),
                    (rowEx.getMax() + 1));
        }
        else if(ex instanceof ColumnIndexException){
            
            known = true;
            ColumnIndexException columnEx = (ColumnIndexException)ex;
            title = messageBundle.getString("main.error.invaludColumnIndex.title");
            message = messageBundle.getString("main.error.invaludColumnIndex.msg",
                    (columnEx.getActual() + 1),
                    (columnEx.getMin() + 1),
                    (columnEx.getMax() + 1));
        }
        
        if(!known)
            LOGGER.error("Unknown calculation error.", ex);
        
        showAlert(AlertType.ERROR, title, message);
    }
    
    /**
     * Formats each element with the current converter into a new grid of text cells and syncs the
     * spinners to the result's size.
     */
    private void showMatrix(Matrix result) {
        
        try {
            
            NumberConverter converter = converterRegistry.get();
            
            Grid grid = new GridBase(result.rows(), result.columns());
            
            ObservableList<ObservableList<SpreadsheetCell>> rows = 
                    FXCollections.observableArrayList();
            for(int row = 0; row < grid.getRowCount(); row++) {

                ObservableList<SpreadsheetCell> list =
                        FXCollections.observableArrayList();

                for(int column = 0; column < grid.getColumnCount(); column++) {

                    list.add(SpreadsheetCellType.STRING.createCell(row, column, 1, 1, converter.format(result.get(row, column))));
                }

                rows.add(list);
            }

            grid.setRows(rows);

            // The grid is set only after every element has been formatted, so an
            // EvaluationException during the loop leaves the previous grid on screen.
            matrixSpv.setGrid(grid);
            
            updateSpinners(result);
        }
        catch(EvaluationException ex) {
            
            showError(ex);
        }
    }
    
    /**
     * Parses every cell even after a failure, so all invalid cells are marked red in one pass.
     * Valid cells have their style cleared, which removes red marks left by an earlier failed
     * read.
     */
    private Matrix readMatrix() throws InvalidMatrixException {
        
        boolean invalidValue = false;
        NumberConverter converter = converterRegistry.get();
        
        Grid grid = matrixSpv.getGrid();
        Matrix.MatrixBuilder matrixBuilder =
                Matrix.builder(grid.getRowCount(), grid.getColumnCount());
        for(int row = 0; row < grid.getRowCount(); row++) {

            ObservableList<SpreadsheetCell> cells = grid.getRows().get(row);

            for(int column = 0; column < grid.getColumnCount(); column++) {

                SpreadsheetCell cell = cells.get(column);
                
                try {
                    
                    matrixBuilder.set(row, column, converter.parse(cell.getText()));
                    cell.setStyle("");
                }
                catch(EvaluationException ex) {
                    
                    invalidValue = true;
                    cell.setStyle("-fx-background-color: red;");
                }
            }
        }
        
        // Throws only after the full scan, so the partly filled builder is discarded.
        if(invalidValue)
            throw new InvalidMatrixException();
        
        return matrixBuilder.build();
    }
    
    /**
     * Parses the scalar field with the current converter. On success any previous error border is
     * removed. On failure the field gets a red border and focus, and the EvaluationException is
     * wrapped as the cause of InvalidConstantException.
     */
    private Numeric readScalar() throws InvalidConstantException {
        
        NumberConverter converter = converterRegistry.get();
        
        try {
            
            Numeric scalar = converter.parse(scalarTxf.getText());
            scalarTxf.setStyle("");
            return scalar;
        }
        catch(EvaluationException ex) {
            
            scalarTxf.setStyle("-fx-border-style: solid; " +
                    "-fx-border-width: 2px; " +
                    "-fx-border-color: red");
            scalarTxf.requestFocus();
            throw new InvalidConstantException(ex);
        }
    }
    
    /**
     * A locked column spinner means both dimensions are frozen (addition or subtraction), so the
     * message names rows and columns. Otherwise only rows are frozen (multiplication) and the
     * message names just the row count.
     */
    private void showFrozenDimensionsWarning() {
        
        String msg;
        Grid grid = matrixSpv.getGrid();
        
        if(columnCountSpn.isDisable())
            msg = messageBundle.getString("main.error.frozenDimensions",
                    grid.getRowCount(),
                    grid.getColumnCount());
        else
            msg = messageBundle.getString("main.error.frozenRows", grid.getRowCount());

        showAlert(AlertType.WARNING,
                messageBundle.getString("main.error.frozenDimensions.title"),
                msg);
    }
    
    /**
     * show() does not block, so callers continue immediately. The message goes into the header
     * text, not the content.
     */
    private static void showAlert(AlertType type, String title, String message) {
        
        Alert alert = new Alert(type);
        alert.setTitle(title);
        alert.setHeaderText(message);
        alert.show();
    }
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="SPINNERS">
    
    private void updateSpinners(Matrix template) {
        
        setSpinnerValues(template.rows(), template.columns());
    }
    
    private void setSpinnerValues(int rowCount, int columnCount) {
        
        rowCountSpn.getValueFactory().setValue(rowCount);
        columnCountSpn.getValueFactory().setValue(columnCount);
    }
    
    /**
     * Keeps the grid's row count in step with the spinner. The superclass first moves the value,
     * clamped to min..max, then one row is added or removed on the existing grid unless it is
     * already at the limit. At 1 row, decrement leaves the value at 1, and since the count equals
     * min, nothing is removed.
     */
    private class RowCountValueFactory extends IntegerSpinnerValueFactory {
        
        public RowCountValueFactory(int min, int max, int initialValue) {
            super(min, max, initialValue);
        }
        
        @Override
        public void decrement(int steps) {
            
            super.decrement(steps);
            
            Grid grid = matrixSpv.getGrid();
            
            if(grid.getRowCount() != getMin()) {
                
                // Removes the last row of the existing row list and sets the same grid again so
                // the view picks up the change.
                grid.getRows().remove(grid.getRowCount() - 1);
                matrixSpv.setGrid(grid);
            }
        }
        
        @Override
        public void increment(int steps) {
            
            super.increment(steps);
            
            Grid grid = matrixSpv.getGrid();
            
            if(grid.getRowCount() != getMax()) {
                
                ObservableList<SpreadsheetCell> newRow = FXCollections.observableArrayList();
                int rowCount = grid.getRowCount();
                
                for(int column = 0; column < grid.getColumnCount(); column++) {
                    
                    // New cells get row index rowCount, the count before adding, which is the
                    // index the appended row occupies.
                    newRow.add(SpreadsheetCellType.STRING.createCell(rowCount, column, 1, 1, ""));
                }
                
                grid.getRows().add(newRow);
                
                matrixSpv.setGrid(grid);
            }
        }
    }
    
    /**
     * Keeps the grid's column count in step with the spinner. Cells are removed from or appended
     * to each existing row list, then a new GridBase with the adjusted column count is built
     * around those same lists and set on the view. At the min or max column count the grid is left
     * unchanged.
     */
    private class ColumnCountValueFactory extends IntegerSpinnerValueFactory {
        
        public ColumnCountValueFactory(int min, int max, int initialValue) {
            super(min, max, initialValue);
        }
        
        @Override
        public void decrement(int steps) {
            
            super.decrement(steps);
            
            Grid grid = matrixSpv.getGrid();
            
            if(grid.getColumnCount() != getMin()) {
            
                ObservableList<ObservableList<SpreadsheetCell>> rows = grid.getRows();
                int columnToRemove = grid.getColumnCount() - 1;
                for(int row = 0; row < grid.getRowCount(); row++) {

                    // The last column index is taken once before the loop so every row loses the
                    // same column.
                    rows.get(row).remove(columnToRemove);
                }

                grid = new GridBase(grid.getRowCount(), grid.getColumnCount() - 1);

                grid.setRows(rows);

                matrixSpv.setGrid(grid);
            }
        }
        
        @Override
        public void increment(int steps) {
            
            super.increment(steps);
            
            Grid grid = matrixSpv.getGrid();
            
            if(grid.getColumnCount() != getMax()) {
                
                ObservableList<ObservableList<SpreadsheetCell>> rows = grid.getRows();
                
                int columnCount = grid.getColumnCount();
                for(int row = 0; row < grid.getRowCount(); row++) {

                    rows.get(row).add(SpreadsheetCellType.STRING.createCell(row, columnCount, 1, 1, ""));
                }

                grid = new GridBase(grid.getRowCount(), grid.getColumnCount() + 1);

                grid.setRows(rows);

                matrixSpv.setGrid(grid);
            }
        }
    }
    
    //</editor-fold>
    
    @FunctionalInterface
    private interface ExceptionBiFunction<T,U,R> {
        R apply(T t, U u) throws Exception;
    }
    
    /**
     * Pending binary operation selected by an operator button and carried out by onEquals; NONE
     * means no left operand is waiting.
     */
    private enum BinaryOperation {
        
        NONE,
        ADDITION,
        SUBTRACTION,
        MULTIPLICATION;
    }
}
