package service.simplify.api.uploader.tools;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Swing helpers shared by the windows.
 */
public class SwingUtil {

    /**
     * Returns every component below the container, depth first: each child followed by its own
     * descendants. The container itself is not in the list.
     */
    public static List<Component> getAllComponants(Container container) {
        List<Component> components = new ArrayList<Component>();
        // Children are listed in getComponents() order. The arrow button and the editor of a combo
        // box are included when they are its children.
        for (Component component : container.getComponents()) {
            components.add(component);
            if (component instanceof Container) {
                components.addAll(getAllComponants((Container) component));
            }
        }
        return components;
    }
}
