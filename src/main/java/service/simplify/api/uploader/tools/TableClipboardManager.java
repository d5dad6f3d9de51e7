/*
 * Maps Ctrl+C in the table's focused input map to a named action, which replaces any binding of
 * that key in that map. The action reads the selected rows and every column through the table, so
 * both follow the view order at the moment the key is pressed.
 */
package service.simplify.api.uploader.tools;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Binds Ctrl+C on a table to copying its selected rows to the system clipboard, cells separated
 * by tabs and rows by newlines, so they paste into a spreadsheet.
 */
public class TableClipboardManager {

    private static final String COPY_ROWS = "copySelectedRows";

    public TableClipboardManager(final JTable table) {
        table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK),
                COPY_ROWS);
        table.getActionMap().put(COPY_ROWS, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // With no selection the loop adds nothing and an empty string goes to the
                // clipboard.
                int[] rows = table.getSelectedRows();
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < rows.length; i++) {
                    if (i > 0) {
                        text.append('\n');
                    }
                    for (int column = 0; column < table.getColumnCount(); column++) {
                        if (column > 0) {
                            text.append('\t');
                        }
                        // A null cell becomes an empty field, so the tabs still line up the
                        // columns.
                        Object value = table.getValueAt(rows[i], column);
                        text.append(value == null ? "" : value.toString());
                    }
                }
                StringSelection selection = new StringSelection(text.toString());
                // The selection is passed as both the contents and their owner.
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
            }
        });
    }
}
