package service.simplify.api.uploader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.rules.TemporaryFolder;

import service.simplify.api.StubServer;
import service.simplify.api.uploader.tools.DoctorsStore;
import service.simplify.api.uploader.tools.SwingUtil;
import service.simplify.api.uploader.tools.UserPreferencesManager;

/**
 * Test helper: drives the windows as a user does, on the event thread, and answers the
 * JOptionPane dialogs they open.
 */
public class Ui {

    /** Forgets every stored preference and window place of the uploader. */
    public static void clearPreferences() throws Exception {
        Preferences prefs = Preferences.userRoot().node("service/simplify/httpsuploader");
        // clear() removes only this node's own keys, not its children, so the windows node is
        // cleared separately.
        prefs.clear();
        prefs.node("windows").clear();
    }

    /**
     * A first start against the stand-in: no preferences, no doctors, and new depot, save and log
     * folders (given back in that order) in the temporary folder.
     */
    public static File[] freshStart(TemporaryFolder tmp) throws Exception {
        // The server is started before anything else so that simplify.host already points at it.
        StubServer.start();
        clearPreferences();
        new DoctorsStore().removeAll();
        // newFolder fails on an existing name, so this runs once per test.
        File[] folders = { tmp.newFolder("depot"), tmp.newFolder("save"), tmp.newFolder("logs") };
        UserPreferencesManager.setDepotDir(folders[0].getPath());
        UserPreferencesManager.setSaveDir(folders[1].getPath());
        UserPreferencesManager.setLogDir(folders[2].getPath());
        return folders;
    }

    /** Disconnects, closes every window and waits for the upload tasks to end. */
    public static void closeAll() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                // isConnected is static. The connection is ended before the window goes away.
                if (w instanceof UploaderMain && UploaderMain.isConnected()) ((UploaderMain) w).disconnect();
                w.dispose();
            }
            return null;
        });
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Each join waits at most 20 s.
            if (t instanceof UploaderTask) t.join(20000); // its last pass must not meet deleted folders
        }
    }

    /** Types the login and password (null: no password field) into the main window and sets "Mémoriser". */
    public static void fill(UploaderMain main, String login, String password, boolean remember) throws Exception {
        edt(() -> {
            ((JTextComponent) main.autoCompleteLoginBox.getEditor().getEditorComponent()).setText(login);
            // A null password leaves both the password field and the checkbox untouched, for
            // windows shown without a password field.
            if (password != null) find(main, JPasswordField.class, null).setText(password);
            if (password != null) find(main, JCheckBox.class, null).setSelected(remember);
            return null;
        });
    }

    /** Opens the main window and connects with the login and password, remembered. */
    public static UploaderMain connect(String login, String password) throws Exception {
        UploaderMain main = edt(() -> new UploaderMain(null, new String[0]));
        fill(main, login, password, true);
        click(main, "Connexion");
        waitFor(UploaderMain::isConnected);
        return main;
    }

    /** Runs the code on the event thread and gives its result. */
    public static <T> T edt(Callable<T> code) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        // invokeAndWait throws an Error when called on the event thread itself, so this is only
        // for the test thread. Checked exceptions are wrapped and reach the caller as the cause of
        // an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(code.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** The first component of that type in the tree with that text (button, label, field), any when text is null; or null. */
    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : SwingUtil.getAllComponants(root)) {
            // Only buttons, labels and text components have a text here. Any other component
            // matches only when text is null.
            String cText = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                    : c instanceof JLabel ? ((JLabel) c).getText()
                    : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
            if (type.isInstance(c) && (text == null || text.equals(cText))) {
                return type.cast(c);
            }
        }
        return null;
    }

    /** Clicks the button later on the event thread, so that a dialog it opens doesn't block the test. */
    public static void click(Container root, String text) {
        AbstractButton button = find(root, AbstractButton.class, text);
        if (button == null) throw new AssertionError("no button " + text);
        // The click happens after this returns, so callers must wait for its effect.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Waits for a showing window of that type. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // If several showing windows match, the last one listed is returned.
                if (type.isInstance(w) && w.isShowing()) found.set(type.cast(w));
            }
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Waits for a JOptionPane dialog, answers it with the option (JOptionPane.OK_OPTION,
     * YES_OPTION, NO_OPTION) and gives its message.
     */
    public static String answer(int option) throws Exception {
        AtomicReference<JOptionPane> found = new AtomicReference<JOptionPane>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class, null) != null) {
                    found.set(find((JDialog) w, JOptionPane.class, null));
                }
            }
            return found.get() != null;
        });
        JOptionPane pane = found.get();
        Thread.sleep(500); // shown off the event thread, a modal dialog only waits for its hide a moment after it shows
        // setValue runs on the event thread and closes the dialog.
        SwingUtilities.invokeLater(() -> pane.setValue(Integer.valueOf(option)));
        waitFor(() -> !pane.isShowing());
        // String.valueOf turns a message that is not a string into text.
        return String.valueOf(pane.getMessage());
    }

    /** Waits up to 20 s for the condition. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 tries of 50 ms each make 20 s. The condition runs on the test thread, and its
        // exceptions propagate.
        for (int i = 0; i < 400; i++) {
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }
}
