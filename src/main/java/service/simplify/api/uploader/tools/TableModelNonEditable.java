/*
 * A DefaultTableModel whose constructors pass straight to the superclass and whose cells all
 * report as not editable, so a JTable offers no in-place editing; the model's own methods can
 * still change values.
 */
package service.simplify.api.uploader.tools;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TableModelNonEditable extends DefaultTableModel {

    public TableModelNonEditable() {
        super();
    }

    public TableModelNonEditable(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    public TableModelNonEditable(Vector columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public TableModelNonEditable(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    public TableModelNonEditable(Vector data, Vector columnNames) {
        super(data, columnNames);
    }

    public TableModelNonEditable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    /**
     * Ignores row and column and returns false for every cell.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
