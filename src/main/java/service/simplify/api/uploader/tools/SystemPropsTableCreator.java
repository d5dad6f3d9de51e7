package service.simplify.api.uploader.tools;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JTable;

/**
 * Builds a read-only, sortable table of the Java system properties.
 */
public class SystemPropsTableCreator {

    private final Font font;

    public SystemPropsTableCreator(Font font) {
        this.font = font;
    }

    /**
     * Returns a new table with the columns "Propriété" and "Valeur", rows sorted by property name,
     * columns sized to their content.
     */
    public JTable create() {
        Properties properties = System.getProperties();
        // stringPropertyNames() leaves out entries whose key or value is not a String, and gives a
        // snapshot taken at this call.
        List<String> names = new ArrayList<String>(properties.stringPropertyNames());
        Collections.sort(names);
        Object[][] data = new Object[names.size()][];
        for (int i = 0; i < data.length; i++) {
            data[i] = new Object[] {names.get(i), properties.getProperty(names.get(i))};
        }

        // The rows are already sorted by name, and the sorter keeps that order until a header is
        // clicked.
        TableSorter sorter = new TableSorter(
                new TableModelNonEditable(data, new Object[] {"Propriété", "Valeur"}));
        JTable table = new JTable(sorter);
        // The header exists only once the table is made, so it is attached after.
        sorter.setTableHeader(table.getTableHeader());
        table.setFont(font);
        table.getTableHeader().setFont(font);
        // Auto resize is off so the computed widths hold. Widths are measured after the font is
        // set, so they use that font.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JTableUtil.calcColumnWidths(table, 1.0);
        return table;
    }
}
