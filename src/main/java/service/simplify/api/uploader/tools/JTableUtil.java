package service.simplify.api.uploader.tools;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * JTable helpers.
 */
public class JTableUtil {

    private static final int MARGIN = 10;

    /**
     * Sets each column's preferred width to the widest rendered content of the column, its header
     * included, plus the intercell spacing and a margin (room for a wider spacing set later),
     * multiplied by the factor.
     */
    public static void calcColumnWidths(JTable table, double factor) {
        int spacing = table.getIntercellSpacing().width;
        for (int column = 0; column < table.getColumnCount(); column++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(column);
            int width = 0;
            TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
            if (headerRenderer == null && table.getTableHeader() != null) {
                // Falls back to the header's default renderer. With no header and no column
                // renderer, only the cells are measured.
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            if (headerRenderer != null) {
                // Row -1 stands for the header row.
                width = headerRenderer.getTableCellRendererComponent(table,
                        tableColumn.getHeaderValue(), false, false, -1, column).getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                TableCellRenderer renderer = table.getCellRenderer(row, column);
                // prepareRenderer applies the table's font and the cell value, so the width
                // follows what is drawn. Every row is rendered.
                width = Math.max(width,
                        table.prepareRenderer(renderer, row, column).getPreferredSize().width);
            }
            // Example: content 80, spacing 1, factor 1.5 give ceil((80 + 1 + 10) * 1.5) =
            // ceil(136.5) = 137.
            tableColumn.setPreferredWidth((int) Math.ceil((width + spacing + MARGIN) * factor));
        }
    }
}
