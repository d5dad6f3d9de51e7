package service.simplify.api.uploader.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;

/**
 * Gives all the buttons of a container the same width, that of the widest one.
 */
public class ButtonResizer {

    private final Container container;

    public ButtonResizer(Container container) {
        this.container = container;
    }

    /**
     * Sets the preferred width of every JButton in the container's tree to the largest preferred
     * width among them; preferred heights are kept. The arrow buttons that combo boxes and scroll
     * bars make for themselves are left alone.
     */
    public void setWidthToMax() {
        List<JButton> buttons = new ArrayList<JButton>();
        int maxWidth = 0;
        for (Component component : SwingUtil.getAllComponants(container)) {
            // The arrow buttons of combo boxes and scroll bars are JButtons whose parent is that
            // component; resizing them would distort it.
            if (component instanceof JButton
                    && !(component.getParent() instanceof JComboBox)
                    && !(component.getParent() instanceof JScrollBar)) {
                JButton button = (JButton) component;
                buttons.add(button);
                // A preferred size once set is the one measured next time, so on later calls the
                // common width can grow but never shrink.
                maxWidth = Math.max(maxWidth, button.getPreferredSize().width);
            }
        }
        for (JButton button : buttons) {
            button.setPreferredSize(new Dimension(maxWidth, button.getPreferredSize().height));
        }
    }
}
