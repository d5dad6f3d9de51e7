package service.simplify.api.uploader.tools;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.prefs.Preferences;

/**
 * Keeps each window's place and size, stored under its class name.
 */
public class WindowSettingMgr {

    /**
     * Ui.clearPreferences clears this same node between tests, and UploaderMainTest reads its
     * entries, so changing the path affects both.
     */
    private static Preferences prefs = Preferences.userRoot().node("service/simplify/httpsuploader/windows");

    protected WindowSettingMgr() {
    }

    /** Stores the window's bounds as "x,y,width,height". */
    public static void save(Window window) {
        Rectangle r = window.getBounds();
        // Keyed by class name, so all windows of one class share a single entry. Example: bounds
        // (60, 70, 400, 330) are stored as "60,70,400,330".
        prefs.put(window.getClass().getName(), r.x + "," + r.y + "," + r.width + "," + r.height);
    }

    /** Applies the stored bounds; without any the window stays as built. */
    public static void load(Window window) {
        String bounds = prefs.get(window.getClass().getName(), null);
        if (bounds == null) {
            return;
        }
        // A stored value that is not four comma-separated ints makes parseInt or the array index
        // throw.
        String[] values = bounds.split(",");
        window.setBounds(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
                Integer.parseInt(values[2]), Integer.parseInt(values[3]));
    }

    /** Applies the stored bounds; without any the window is moved to the point. */
    public static void load(Window window, Point point) {
        // This check has to come before load(window), because the point is applied only when
        // nothing is stored for the class.
        if (prefs.get(window.getClass().getName(), null) == null) {
            window.setLocation(point);
        }
        load(window);
    }
}
