package service.simplify.api.uploader.tools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Adds a right-click menu "Couper" / "Copier" / "Coller" to every text component of a panel.
 */
public class ClipboardManager {

    private static final String CUT = "Couper";
    private static final String COPY = "Copier";
    private static final String PASTE = "Coller";

    /**
     * Installs the menu on every JTextComponent present in the panel's tree at this time, the
     * editor of an editable combo box included.
     */
    public ClipboardManager(JPanel panel) {
        // A text component is also a Container, so nested ones are reached. Components added later
        // get no menu.
        for (Component component : SwingUtil.getAllComponants(panel)) {
            if (component instanceof JTextComponent) {
                addPopupMenu((JTextComponent) component);
            }
        }
    }

    /**
     * One menu per component, because the listener acts on that component only.
     */
    private static void addPopupMenu(final JTextComponent text) {
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The action command defaults to the item's label, so the labels are also the
                // commands; any other command pastes.
                if (CUT.equals(e.getActionCommand())) {
                    text.cut();
                } else if (COPY.equals(e.getActionCommand())) {
                    text.copy();
                } else {
                    text.paste();
                }
            }
        };
        JPopupMenu menu = new JPopupMenu();
        for (String label : new String[] {CUT, COPY, PASTE}) {
            JMenuItem item = new JMenuItem(label);
            item.addActionListener(listener);
            menu.add(item);
        }
        // Replaces any earlier popup menu; Swing shows it on the platform's popup trigger.
        text.setComponentPopupMenu(menu);
    }
}
