/*
 * Checks that the Ctrl+C action, which TableClipboardManager sets on a JTable, puts only the
 * selected rows on the system clipboard. Cells are separated by tabs and rows by newlines.
 */
package service.simplify.api.uploader.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TableClipboardManagerTest {

    @Test
    public void ctrlCCopiesSelectedRowsAsTabSeparatedText() throws Exception {
        // The system clipboard needs a display, so the test is skipped when headless.
        assumeFalse(GraphicsEnvironment.isHeadless());
        // The one-element array carries the clipboard text out of the Runnable.
        final Object[] copied = new Object[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTable table = new JTable(new Object[][] {{"a", "b"}, {"x", "y"}, {"c", null}},
                        new Object[] {"Un", "Deux"});
                new TableClipboardManager(table);
                table.setRowSelectionInterval(0, 0);
                // Rows 0 and 2 are selected and row 1 is not, so the copy must skip a row.
                table.addRowSelectionInterval(2, 2);

                // The action is found through the table's own Ctrl+C binding, as a key press would
                // find it.
                Object key = table.getInputMap().get(
                        KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
                table.getActionMap().get(key)
                        .actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
                try {
                    copied[0] = Toolkit.getDefaultToolkit().getSystemClipboard()
                            .getData(DataFlavor.stringFlavor);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Rows are joined by a newline with no trailing one, and the null cell becomes empty text
        // after its tab, giving "c\t".
        assertEquals("a\tb\nc\t", copied[0]);
    }
}
