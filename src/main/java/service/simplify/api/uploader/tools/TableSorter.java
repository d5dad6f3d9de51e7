package service.simplify.api.uploader.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table model that shows another model's rows sorted on one column, chosen by clicking the table
 * header. Row indexes given to this model are in sorted order.
 */
public class TableSorter extends AbstractTableModel {

    /**
     * Never replaced; the listener below is attached to this model.
     */
    private final TableModel model;

    /** viewToModel[i] is the inner model row shown at row i. */
    private Integer[] viewToModel;

    /** Inner model column sorted on, or -1 for the inner model's own order. */
    private int sortColumn = -1;

    private boolean ascending = true;

    public TableSorter(TableModel model) {
        this.model = model;
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // HEADER_ROW means the structure changed; the sort column may be gone, so the sort
                // is reset.
                if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                    sortColumn = -1;
                    sort();
                    fireTableStructureChanged();
                } else {
                    // Any data change sorts all rows again and is passed on as a full data change,
                    // so row-level detail is dropped.
                    sort();
                    fireTableDataChanged();
                }
            }
        });
        sort();
    }

    /**
     * A left click on a column header sorts on that column ascending; a click on the column
     * already sorted on reverses the order.
     */
    public void setTableHeader(final JTableHeader header) {
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = header.columnAtPoint(e.getPoint());
                if (!SwingUtilities.isLeftMouseButton(e) || viewColumn < 0) {
                    return;
                }
                int column = header.getColumnModel().getColumn(viewColumn).getModelIndex();
                // Example: a click on the current ascending column gives descending, and a click
                // on another column gives ascending.
                ascending = column != sortColumn || !ascending;
                sortColumn = column;
                sort();
                fireTableDataChanged();
            }
        });
    }

    /**
     * Rebuilds the row map. Values of one class that are Comparable are compared as such, others
     * by toString; nulls come first when ascending. The sort is stable.
     */
    private void sort() {
        viewToModel = new Integer[model.getRowCount()];
        for (int i = 0; i < viewToModel.length; i++) {
            viewToModel[i] = i;
        }
        // An out-of-range column keeps the inner model's order.
        if (sortColumn < 0 || sortColumn >= model.getColumnCount()) {
            return;
        }
        Arrays.sort(viewToModel, new Comparator<Integer>() {
            @SuppressWarnings("unchecked")
            public int compare(Integer row1, Integer row2) {
                Object value1 = model.getValueAt(row1, sortColumn);
                Object value2 = model.getValueAt(row2, sortColumn);
                int result;
                if (value1 == null || value2 == null) {
                    // This gives nulls first; the negation below puts them last when descending.
                    result = value1 == null ? (value2 == null ? 0 : -1) : 1;
                } else if (value1 instanceof Comparable && value1.getClass() == value2.getClass()) {
                    result = ((Comparable<Object>) value1).compareTo(value2);
                } else {
                    result = value1.toString().compareTo(value2.toString());
                }
                // Negating, rather than reversing the array, keeps equal rows in inner order in
                // both directions, since Arrays.sort on objects is stable.
                return ascending ? result : -result;
            }
        });
    }

    public int getRowCount() {
        return viewToModel.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        // The view row is mapped to the inner row through viewToModel.
        return model.getValueAt(viewToModel[row], column);
    }
}
