/*
 * Holds a grid of Numeric values and does matrix arithmetic on it. Public methods never write into
 * an existing Matrix's cells; each returns a new Matrix, and row operations reuse the unchanged
 * row arrays. Element-wise and scalar arithmetic pass an ElementOperation to combine or
 * combineWithScalar, which share one loop. Determinant, echelon forms and inverse first copy the
 * cells, then run a chain of in-place stages. forwardEliminate searches for pivots with findPivot
 * and then findNonZeroPivot and clears the cells below them; normalizePivots runs that and scales
 * pivots to one; backSubstitute runs normalizePivots and clears the cells above the pivots.
 */
package com.pridarex.kalkules.matrix;

import com.pridarex.kalkules.error.IllegalOperationException;
import com.pridarex.kalkules.error.MathException;
import com.pridarex.kalkules.error.index.ColumnIndexException;
import com.pridarex.kalkules.error.index.DimensionMismatchException;
import com.pridarex.kalkules.error.index.IndexErrorException;
import com.pridarex.kalkules.error.index.RowIndexException;
import com.pridarex.kalkules.numeric.Numeric;
import com.pridarex.kalkules.numeric.NumericConstants;

import java.util.Arrays;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;

/**
 * Cells are stored row-major as an array of rows, and column counts are always read from cells[0],
 * so every method assumes at least one row and rows of equal length.
 */
public final class Matrix {
    /**
     * Lets combine and combineWithScalar share one loop that differs only in which Numeric
     * operation is applied to each pair of values.
     */
    interface ElementOperation {
        Numeric apply(Numeric a, Numeric b) throws MathException;
    }

    private static final ElementOperation addOperation = new ElementOperation() {
        @Override
        public final Numeric apply(Numeric a, Numeric b) throws MathException {
            return a.add(b);
        }
    };
    private static final ElementOperation subtractOperation = new ElementOperation() {
        @Override
        public final Numeric apply(Numeric a, Numeric b) throws MathException {
            return a.subtract(b);
        }
    };
    private static final ElementOperation multiplyOperation = new ElementOperation() {
        @Override
        public final Numeric apply(Numeric a, Numeric b) throws MathException {
            return a.multiply(b);
        }
    };
    private static final ElementOperation divideOperation = new ElementOperation() {
        @Override
        public final Numeric apply(Numeric a, Numeric b) throws MathException {
            return a.divide(b);
        }
    };

    public interface StepListener {
    }

    private static final StepListener noSteps = new StepListener() {
    };

    /**
     * Indexed as cells[row][col]. Row arrays may be shared between matrices by swapRows,
     * multiplyRow and addMultipleOfRow; that works because no code here writes into a Matrix's
     * cells after construction.
     */
    private final Numeric[][] cells;

    /**
     * Fills a grid cell by cell and hands that same array to the Matrix on build. It is single-use
     * because later writes through set would otherwise change the built matrix.
     */
    public static final class MatrixBuilder {
        private Numeric[][] cells;
        private boolean built = false;

        private MatrixBuilder(int rows, int columns) {
            // Cells start as null, and build does not check that every cell was set, so unset
            // cells reach the Matrix as null. A negative size fails here with
            // NegativeArraySizeException.
            cells = new Numeric[rows][columns];
        }

        public final Matrix build() {
            if (built) {
                throw new IllegalStateException("This builder has already been used to build a Matrix."
                  + " Use method copy() to create a fresh builder with the same values.");
            }
            built = true;
            return new Matrix(cells);
        }

        public final void set(int row, int col, Numeric value) {
            if (built) {
                throw new IllegalStateException("This builder has already been used to build a Matrix."
                  + " Use method copy() to create a fresh builder with the same values.");
            }
            // Indices are not checked against the size; an out-of-range row or col throws
            // ArrayIndexOutOfBoundsException.
            cells[row][col] = value;
        }
    }

    @CheckReturnValue
    @Nonnull
    public static MatrixBuilder builder(int rows, int columns) {
        return new MatrixBuilder(rows, columns);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix add(Matrix matrix) throws MathException, DimensionMismatchException {
        // Both operands must have exactly the same shape because combine pairs cells by position.
        // For example, 2x3 plus 3x2 throws DimensionMismatchException before any arithmetic is
        // done.
        checkDimensions(matrix, this.cells.length, this.cells[0].length);
        return combine(addOperation, matrix);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix subtract(Matrix matrix) throws MathException, DimensionMismatchException {
        checkDimensions(matrix, this.cells.length, this.cells[0].length);
        return combine(subtractOperation, matrix);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix multiply(Matrix matrix) throws MathException, DimensionMismatchException {
        // Only the inner dimensions must agree: for m x n times n x p, the column count of this
        // must equal the row count of matrix, and the result is m x p. For example, 2x3 times 3x4
        // gives 2x4.
        if (cells[0].length != matrix.cells.length) {
            throw new DimensionMismatchException(
              cells[0].length, -1, matrix.cells.length, -1);
        }

        Numeric[][] cellsProduct = new Numeric[this.cells.length][matrix.cells[0].length];

        for (int row = 0; row < this.cells.length; row++) {
            for (int col = 0; col < matrix.cells[0].length; col++) {
                // the element in product in row, col is determined by the vector dot product
                // of row of this with column of matrix
                Numeric product = this.get(row, 0).multiply(matrix.get(0, col));
                // The sum starts from the offset 0 term rather than from a zero value, so no zero
                // constant is needed; this relies on this matrix having at least one column.
                for (int offset = 1; offset < this.cells[0].length; offset++) {
                    product = product.add(this.get(row,offset).multiply(matrix.get(offset, col)));
                }
                cellsProduct[row][col] = product;
            }
        }
        return new Matrix(cellsProduct);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix addScalar(Numeric scalar) throws MathException {
        // Applies the scalar to every cell; for example, [[1,2],[3,4]] plus 1 gives [[2,3],[4,5]].
        return combineWithScalar(addOperation, scalar);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix subtractScalar(Numeric scalar) throws MathException {
        return combineWithScalar(subtractOperation, scalar);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix multiplyScalar(Numeric scalar) throws MathException {
        return combineWithScalar(multiplyOperation, scalar);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix divideScalar(Numeric scalar) throws MathException {
        return combineWithScalar(divideOperation, scalar);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix swapRows(int row1, int row2) throws RowIndexException {
        checkRow(row1);
        checkRow(row2);

        // Only the outer array is new, and each row array is reused as it is, just placed at a
        // different index. When row1 equals row2 the result has the same rows in the same order.
        Numeric[][] swappedCells = new Numeric[cells.length][];
        for (int r = 0; r < cells.length; r++) {
            if (r == row1) {
                swappedCells[r] = cells[row2];
            } else if (r == row2) {
                swappedCells[r] = cells[row1];
            } else {
                swappedCells[r] = cells[r];
            }
        }
        return new Matrix(swappedCells);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix multiplyRow(int row, Numeric factor) throws MathException, RowIndexException {
        checkRow(row);

        Numeric[][] multipliedCells = new Numeric[cells.length][];
        for (int r = 0; r < cells.length; r++) {
            if (r == row) {
                // The scaled row gets a fresh array so that the shared original row is never
                // written.
                multipliedCells[r] = new Numeric[cells[0].length];
                for (int col = 0; col < cells[0].length; col++) {
                    multipliedCells[r][col] = cells[r][col].multiply(factor);
                }
            } else {
                multipliedCells[r] = cells[r];
            }
        }
        return new Matrix(multipliedCells);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix addMultipleOfRow(int fromRow, int toRow, Numeric factor)
      throws MathException, RowIndexException {

        checkRow(fromRow);
        checkRow(toRow);

        Numeric[][] addedCells = new Numeric[cells.length][];
        for (int r = 0; r < cells.length; r++) {
            if (r == toRow) {
                addedCells[r] = new Numeric[cells[0].length];
                for (int col = 0; col < cells[0].length; col++) {
                    // The new value is the fromRow value times factor plus the toRow value. For
                    // example, rows [1,2] and [3,4] with factor -3 give the new toRow [0,-2].
                    addedCells[r][col] = cells[fromRow][col].multiply(factor).add(cells[toRow][col]);
                }
            } else {
                addedCells[r] = cells[r];
            }
        }
        return new Matrix(addedCells);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix swapColumnsOf(int column1, int column2) throws ColumnIndexException {
        checkColumn(column1);
        checkColumn(column2);

        // values are read from the original cells, so overwriting the copy does not affect the swap
        Numeric[][] swappedCells = copyCells();
        for (int row = 0; row < cells.length; row++) {
            swappedCells[row][column1] = cells[row][column2];
            swappedCells[row][column2] = cells[row][column1];
        }
        return new Matrix(swappedCells);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix multiplyColumn(int column, Numeric factor) throws MathException,
      ColumnIndexException {
        checkColumn(column);

        // copyCells clones every row, so writing one column does not touch this matrix.
        Numeric[][] multipliedCells = copyCells();
        for (int row = 0; row < cells.length; row++) {
            multipliedCells[row][column] = multipliedCells[row][column].multiply(factor);
        }
        return new Matrix(multipliedCells);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix addMultipleOfColumn(int fromColumn, int toColumn, Numeric factor)
      throws MathException, ColumnIndexException {

        checkColumn(fromColumn);
        checkColumn(toColumn);

        Numeric[][] addedCells = copyCells();
        for (int row = 0; row < cells.length; row++) {
            // Each row's new toColumn value is computed from that row's values before it is
            // written. So fromColumn is read unchanged even when it equals toColumn, which then
            // gives that column times (factor + 1).
            addedCells[row][toColumn] = addedCells[row][fromColumn].multiply(factor).add(addedCells[row][toColumn]);
        }
        return new Matrix(addedCells);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix transpose() {
        // The result is columns x rows, and cell (row, col) moves to (col, row); a 2x3 matrix
        // becomes 3x2.
        Numeric[][] transposedCells = new Numeric[cells[0].length][cells.length];

        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < cells[0].length; col++) {
                transposedCells[col][row] = this.get(row, col);
            }
        }
        return new Matrix(transposedCells);
    }

    @CheckReturnValue
    @Nonnull
    public final Numeric determinant() throws MathException, IndexErrorException {
        // A non-square matrix throws IndexErrorException before any copying.
        checkSquare();

        Numeric[][] cells = copyOf(this.cells); // need my own copy since I will be altering the values
        // Column swaps are allowed here because a column swap flips the sign just as a row swap
        // does, and the returned flag records the parity of all swaps made.
        boolean pivotSwap = forwardEliminate(cells, true, noSteps);
        // Since we worked to the bottom-right corner, we will now have a triangle matrix,
        // so we only need to take the product of the diagonal values.
        Numeric numericDeterminant = cells[0][0];
        int dim = Math.min(this.cells.length, this.cells[0].length);
        for (int i = 1; i < dim; i++) {
            numericDeterminant = numericDeterminant.multiply(cells[i][i]);
        }
        // Each swap negates the determinant, so an odd number of swaps flips the sign. For
        // example, [[2,4],[1,3]] swaps rows to get a pivot of one, and elimination gives
        // [[1,3],[0,-2]]. The product is -2, negated to 2, which equals 2*3 - 4*1.
        return pivotSwap ? numericDeterminant.negate() : numericDeterminant;
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix rowEchelon(boolean allowColumnSwaps) throws MathException {
        Numeric[][] cells = copyOf(this.cells); // don't want to alter the original matrix
        // With allowColumnSwaps set, the result's columns may be in a different order than this
        // matrix's, and that order is not reported.
        normalizePivots(cells, allowColumnSwaps, noSteps);
        return new Matrix(cells);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix reducedRowEchelon(boolean allowColumnSwaps) throws MathException {
        Numeric[][] cells = copyOf(this.cells); // don't want to alter the original matrix
        // On top of rowEchelon, this also clears the entries above each non-zero pivot.
        backSubstitute(cells, allowColumnSwaps, noSteps);
        return new Matrix(cells);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix upperEchelon(boolean allowColumnSwaps) throws MathException {
        Numeric[][] cells = copyOf(this.cells); // don't want to alter the original matrix
        // Clears the cells below the pivots but leaves the pivots unscaled.
        forwardEliminate(cells, allowColumnSwaps, noSteps);
        return new Matrix(cells);
    }

    @CheckReturnValue
    @Nonnull
    public final Matrix inverse(NumericConstants constants) throws IndexErrorException, MathException {
        checkSquare();

        // Builds an n x 2n grid holding this matrix on the left and the identity on the right.
        Numeric[][] augmented = new Numeric[cells.length][];
        // augment original cells with identity matrix
        for (int row = 0; row < augmented.length; row++) {
            // Arrays.copyOf copies the row and pads it with null to width 2n; the loop below fills
            // those nulls.
            augmented[row] = Arrays.copyOf(cells[row], cells.length * 2);
            for (int col = cells.length; col < cells.length * 2; col++) {
                if (col == row + cells.length) {
                    augmented[row][col] = constants.one();
                } else {
                    augmented[row][col] = constants.zero();
                }
            }
        }
        // Reducing the left block to the identity turns the right block into the inverse; the
        // right n columns are then cut out as the result. A zero left on the diagonal of the left
        // block means the matrix is singular and has no inverse.
        backSubstitute(augmented, false, noSteps);
        Numeric[][] inverse = new Numeric[cells.length][];
        for (int row = 0; row < inverse.length; row++) {
            // No column swaps were allowed, so the right block's columns stay in the order of the
            // identity. Example: [[2,0],[0,4]] reduces to rows [1,0,1/2,0] and [0,1,0,1/4], so the
            // inverse is [[1/2,0],[0,1/4]].
            if (augmented[row][row].isZero()) {
                throw new IllegalOperationException();
            }
            inverse[row] = Arrays.copyOfRange(augmented[row], cells.length, 2 * cells.length);
        }
        return new Matrix(inverse);
    }

    @CheckReturnValue
    public final int rows() {
        return cells.length;
    }

    @CheckReturnValue
    public final int columns() {
        // Reads row 0, so a matrix built with zero rows throws ArrayIndexOutOfBoundsException
        // here.
        return cells[0].length;
    }

    @CheckReturnValue
    public final Numeric get(int row, int col) {
        // There are no index checks beyond Java's array bounds.
        return cells[row][col];
    }

    @CheckReturnValue
    private Numeric[][] copyCells() {
        return copyOf(cells);
    }

    private void checkRow(int row) throws RowIndexException {
        if (row < 0 || row >= cells.length) {
            // Passes the valid range, 0 to rows - 1, and the rejected index to the exception.
            throw new RowIndexException(0, cells.length - 1, row);
        }
    }

    private void checkColumn(int column) throws ColumnIndexException {
        if (column < 0 || column >= cells[0].length) {
            throw new ColumnIndexException(0, cells[0].length - 1, column);
        }
    }

    private static void checkDimensions(Matrix m, int rows, int columns) throws DimensionMismatchException {
        // Uses only the first row's length for the column count, so this relies on all rows having
        // equal length.
        if (m.cells.length != rows || m.cells[0].length != columns) {
            throw new DimensionMismatchException(rows, columns, m.cells.length, m.cells[0].length);
        }
    }

    private void checkSquare() throws IndexErrorException {
        if (cells.length != cells[0].length) {
            throw new IndexErrorException();
        }
    }

    /**
     * Clones each row so that in-place elimination on the copy never writes into the source rows;
     * the Numeric values themselves are shared, not copied.
     */
    private static Numeric[][] copyOf(Numeric[][] cells) {
        Numeric[][] nuCells = new Numeric[cells.length][];
        for (int i = 0; i < cells.length; i++) {
            nuCells[i] = cells[i].clone();
        }
        return nuCells;
    }


    // the given cells are used as they are, without validation or copying
    private Matrix(Numeric[][] cells) {
        this.cells = cells;
    }

    /**
     * Multiplies one row in place; normalizePivots calls it with a pivot's reciprocal.
     */
    private static void scaleRow(Numeric[][] cells, int row, Numeric factor) throws MathException {
        for (int col = 0; col < cells[0].length; col++) {
            cells[row][col] = cells[row][col].multiply(factor);
        }
    }

    /**
     * In-place counterpart of addMultipleOfRow: toRow becomes fromRow times factor plus toRow.
     * Elimination calls it with a factor chosen to make one cell of toRow zero.
     */
    private static void addScaledRow(Numeric[][] cells, int fromRow, int toRow, Numeric factor)
      throws MathException {

        // cells is row major, so looping like this goes through the row cell by cell
        for (int col = 0; col < cells[0].length; col++) {
            cells[toRow][col] = cells[fromRow][col].multiply(factor).add(cells[toRow][col]);
        }
    }

    /**
     * Shapes are checked by the caller. otherMatrix is read through get, so a smaller otherMatrix
     * would throw ArrayIndexOutOfBoundsException partway through.
     */
    private Matrix combine(ElementOperation operation, Matrix otherMatrix) throws MathException {
        Numeric[][] combinedCells = new Numeric[this.cells.length][];

        for (int row = 0; row < this.cells.length; row++) {
            Numeric[] rowOfThis = this.cells[row];
            Numeric[] combinedRow = new Numeric[rowOfThis.length];
            for (int col = 0; col < rowOfThis.length; col++) {
                Numeric a = rowOfThis[col];
                Numeric b = otherMatrix.get(row, col);
                combinedRow[col] = operation.apply(a, b);
            }
            combinedCells[row] = combinedRow;
        }
        return new Matrix(combinedCells);
    }

    private Matrix combineWithScalar(ElementOperation operation, Numeric scalar) throws MathException {
        Numeric[][] combinedCells = new Numeric[this.cells.length][];

        for (int row = 0; row < this.cells.length; row++) {
            Numeric[] rowOfThis = this.cells[row];
            Numeric[] combinedRow = new Numeric[rowOfThis.length];
            for (int col = 0; col < rowOfThis.length; col++) {
                Numeric a = rowOfThis[col];
                // The scalar is always the second operand, so subtractScalar computes cell -
                // scalar and divideScalar computes cell / scalar.
                combinedRow[col] = operation.apply(a, scalar);
            }
            combinedCells[row] = combinedRow;
        }
        return new Matrix(combinedCells);
    }

    /** Returns true if an odd number of row or column swaps was made (helper method for determinant) */
    private static boolean forwardEliminate(Numeric[][] cells, boolean allowColumnSwaps, StepListener steps)
      throws MathException {

        boolean pivotSwap = false;
        int xLimit = cells[0].length;
        int yLimit = cells.length;
        // Only the leading min(rows, columns) diagonal positions get pivots, so wide and tall
        // matrices are both handled.
        int dim = Math.min(xLimit, yLimit);
        for (int i = 0; i < dim; i++) {
            // findPivot first tries to bring a pivot of exactly one to (i, i). If none is found,
            // findNonZeroPivot accepts any non-zero value. The swap flag is threaded through both
            // calls.
            pivotSwap = findNonZeroPivot(cells, i, allowColumnSwaps,
              findPivot(cells, i, allowColumnSwaps, pivotSwap, steps), steps);
            if (cells[i][i].isZero()) {
                // No non-zero pivot could be found, so there is nothing left to eliminate.
                return pivotSwap;
            }

            for (int rowBelow = i + 1; rowBelow < cells.length; rowBelow++) {
                // The factor is -(below / pivot), so adding the pivot row times factor makes cell
                // (rowBelow, i) zero. For example, a pivot of 1 with 2 below gives factor -2.
                Numeric factor = cells[rowBelow][i].divide(cells[i][i]).negate();
                addScaledRow(cells, i, rowBelow, factor);
            }
        }
        return pivotSwap;
    }

    private static void normalizePivots(Numeric[][] cells, boolean allowColumnSwaps, StepListener steps)
      throws MathException {

        // Starts from forward elimination, so callers pass unreduced cells.
        forwardEliminate(cells, allowColumnSwaps, steps);
        int xLimit = cells[0].length;
        int yLimit = cells.length;
        int dim = Math.min(xLimit, yLimit);
        // Scaling by the reciprocal turns each non-zero pivot into one; a zero pivot, left where
        // elimination stopped early, has no reciprocal and stays as it is.
        for (int i = 0; i < dim; i++) {
            // Pivots that already equal one are skipped, which avoids a needless reciprocal and
            // multiply.
            if (!cells[i][i].isOne() && !cells[i][i].isZero()) {
                Numeric inverse = cells[i][i].reciprocal();
                scaleRow(cells, i, inverse);
            }
        }
    }

    private static void backSubstitute(Numeric[][] cells, boolean allowColumnSwaps, StepListener steps)
      throws MathException {

        // This step needs pivots of one: then adding row i times -cells[rowAbove][i] leaves zero
        // in column i of rowAbove. For example, a row above [1,3] and a pivot row [0,1] give
        // factor -3 and the result [1,0].
        normalizePivots(cells, allowColumnSwaps, steps);

        // now work back from last row up
        int dim = Math.min(cells.length, cells[0].length);
        // Works bottom-up and stops at i = 1, because row 0 has no rows above it.
        for (int i = dim - 1; i > 0; i--) {
            if (!cells[i][i].isZero()) { // if zero, there is nothing above us worth adding
                for (int rowAbove = i - 1; rowAbove >= 0; rowAbove--) {
                    addScaledRow(cells, i, rowAbove, cells[rowAbove][i].negate());
                }
            }
        }
    }

    /**
     * Looks for a pivot of one for column i: first in the cell itself, then in the rows below it and,
     * if allowColumnSwaps is set, in the columns to the right of it within row i.
     * @param allowColumnSwaps true if columns to the right may be swapped in as well
     * @return pivotSwap, flipped if a row or column swap was made
     */
    private static boolean findPivot(Numeric[][] cells, int i, boolean allowColumnSwaps, boolean pivotSwap, StepListener steps) {
        if (cells[i][i].isOne()) {
            return pivotSwap; // We found our pivot, so don't swap.
        }

        // first check current column
        for (int row = i + 1; row < cells.length; row++) {
            if (cells[row][i].isOne()) {
                swapRows(cells, row, i);
                return !pivotSwap; // We found our pivot, so check for swap
            }
        }

        // then check the columns to the right, if column swaps are allowed
        if (allowColumnSwaps) {
            // Only row i is searched here, so a one elsewhere in the lower-right block is not
            // considered.
            for (int col = i + 1; col < cells[0].length; col++) {
                if (cells[i][col].isOne()) {
                    swapColumns(cells, col, i);
                    return !pivotSwap;
                }
            }
        }
        return pivotSwap;
    }

    /**
     * Runs after findPivot as a fallback. It keeps any non-zero (i, i), or else swaps a non-zero
     * value up from column i. With column swaps allowed, it searches the whole block right of
     * column i from row i down.
     */
    private static boolean findNonZeroPivot(Numeric[][] cells, int i, boolean allowColumnSwaps, boolean pivotSwap, StepListener steps) {
        if (!cells[i][i].isZero()) { // if it's not zero, it's good enough for a pivot
            return pivotSwap;
        }

        // first check current column
        for (int row = i + 1; row < cells.length; row++) {
            if (!cells[row][i].isZero()) {
                swapRows(cells, row, i);
                return !pivotSwap;
            }
        }
        if (!allowColumnSwaps) {
            return pivotSwap;
        } else {
            // Look for any non-zero cell to the right, in this row or a row below it.
            for (int r = i; r < cells.length; r++) {
                for (int c = i + 1; c < cells[0].length; c++) {
                    if (!cells[r][c].isZero()) {
                        if (r != i) {
                            // Move the row up to row i.
                            swapRows(cells, r, i);
                            // When both a row swap and a column swap are made, the flag is flipped
                            // twice, leaving its parity unchanged, which matches the sign effect
                            // of two swaps.
                            pivotSwap = !pivotSwap;
                        }
                        // Move the column left to column i.
                        swapColumns(cells, c, i);
                        return !pivotSwap;
                    }
                }
            }
        }
        // Reached only when every cell from row i down and from column i + 1 rightwards is zero.
        // forwardEliminate then sees (i, i) as a zero pivot and stops.
        return pivotSwap;
    }

    private static void swapColumns(Numeric[][] cells, int col1, int col2) {
        for (int row = 0; row < cells.length; row++) {
            Numeric tmp = cells[row][col1];
            cells[row][col1] = cells[row][col2];
            cells[row][col2] = tmp;
        }
    }

    /**
     * Swaps the references to the row arrays; no cells are copied.
     */
    private static void swapRows(Numeric[][] cells, int row1, int row2) {
        Numeric[] tmp = cells[row1];
        cells[row1] = cells[row2];
        cells[row2] = tmp;
    }

    @Override
    public final String toString() {
        return "Matrix(" + Arrays.deepToString(cells) + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } if (!(o instanceof Matrix)) {
            return false;
        }

        Matrix that = (Matrix)o;
        // deepEquals compares both shapes and each cell using Numeric.equals.
        return Arrays.deepEquals(this.cells, that.cells);
    }

    @Override
    public final int hashCode() {
        // Built on deepHashCode, so matrices that are equal under deepEquals get the same hash.
        return 59 + Arrays.deepHashCode(this.cells);
    }
}
