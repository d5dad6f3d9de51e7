/*
 * Checks that TableSorter, once given a table header, sorts on header clicks. The first click on a
 * column sorts it in ascending order with null first, and a second click reverses the order.
 * Integer columns are compared as numbers.
 */
package service.simplify.api.uploader.tools;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class TableSorterTest {

    /**
     * The click lands one pixel inside the header rectangle of the view column.
     */
    private static void clickHeader(JTableHeader header, int viewColumn) {
        int x = header.getHeaderRect(viewColumn).x + 1;
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, x, 1, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void headerClicksSortAscendingThenReverse() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The null name and the numbers 2 and 10 test the null ordering and the numeric
                // comparison.
                TableSorter sorter = new TableSorter(new TableModelNonEditable(
                        new Object[][] {{"b", 2}, {null, 3}, {"c", 10}, {"a", 1}},
                        new Object[] {"Nom", "N"}));
                JTable table = new JTable(sorter);
                // The sorter only reacts to clicks on a header it has been given.
                sorter.setTableHeader(table.getTableHeader());

                clickHeader(table.getTableHeader(), 0);
                // Ascending order puts null before a, b and c, and each row keeps its number: a
                // stays with 1.
                assertEquals(null, sorter.getValueAt(0, 0));
                assertEquals("a", sorter.getValueAt(1, 0));
                assertEquals(1, sorter.getValueAt(1, 1));
                assertEquals("c", sorter.getValueAt(3, 0));

                clickHeader(table.getTableHeader(), 0);
                // The second click on the same column reverses the order, so c comes first and
                // null last.
                assertEquals("c", sorter.getValueAt(0, 0));
                assertEquals(10, sorter.getValueAt(0, 1));
                assertEquals(null, sorter.getValueAt(3, 0));

                // Integers compare as numbers, not as text ("10" < "2").
                clickHeader(table.getTableHeader(), 1);
                // Sorting by numbers gives 1, 2, 3, 10, so 10 ends up in the last row.
                assertEquals(10, sorter.getValueAt(3, 1));
                // The table reads through the sorter, so it shows the row of c in the same sorted
                // place.
                assertEquals("c", table.getValueAt(3, 0));
            }
        });
    }
}
