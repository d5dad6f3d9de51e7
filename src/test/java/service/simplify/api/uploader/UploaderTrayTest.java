/*
 * Drives the whole application from its tray entry point against the stub server and checks that
 * the tray icon follows the connection state. The main window is closed through its menu and
 * brought back through the tray's console item. A second test opens the About dialog, then the
 * SystemInfo window, and closes the dialog. The first test points the depot, save and log folders
 * into a temporary folder before the application starts.
 */
package service.simplify.api.uploader;

import static org.junit.Assert.*;

import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.Image;

import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import service.simplify.api.StubServer;
import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.DoctorsStore;
import service.simplify.api.uploader.tools.UserPreferencesManager;

public class UploaderTrayTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The icon is compared by identity with assertSame and ==, so the test builds its reference
     * image the same way the application does.
     */
    private static Image image(String path) {
        return UploaderMain.createImageIcon(path).getImage(); // the toolkit gives one Image per URL
    }

    @Test
    public void trayIconFollowsTheConnectionAndShowsTheConsole() throws Exception {
        // The test is skipped rather than failed on a platform without a system tray, since every
        // later step needs the tray icon.
        Assume.assumeTrue(SystemTray.isSupported());
        StubServer.start();
        // Stored preferences and doctors are cleared so the application starts disconnected with
        // no saved login.
        Ui.clearPreferences();
        new DoctorsStore().removeAll();
        UserPreferencesManager.setDepotDir(tmp.newFolder("depot").getPath());
        UserPreferencesManager.setSaveDir(tmp.newFolder("save").getPath());
        UserPreferencesManager.setLogDir(tmp.newFolder("logs").getPath());
        // Ui.edt takes a task that returns a value, hence the null.
        Ui.edt(() -> { UploaderTray.main(new String[0]); return null; });
        UploaderMain main = Ui.window(UploaderMain.class);
        // The test expects the application's icon to be the first, and here only, icon in the
        // tray.
        TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
        // While disconnected the tray shows the black-and-white icon.
        assertSame(image(Parms.ICON_BLACK_AND_WHITE), icon.getImage());

        Ui.edt(() -> {
            ((JTextComponent) main.autoCompleteLoginBox.getEditor().getEditorComponent()).setText("doc1");
            Ui.find(main, JPasswordField.class, null).setText("pass1");
            return null;
        });
        Ui.click(main, "Connexion");
        Ui.waitFor(UploaderMain::isConnected);
        // The icon changes some time after the connection, so the test waits for it instead of
        // checking once.
        Ui.waitFor(() -> icon.getImage() == image(Parms.ICON));

        // The menu is searched by text because JMenu.getItem gives null for entries that are not
        // JMenuItems, such as separators.
        Ui.edt(() -> {
            for (int i = 0; i < main.getJMenuBar().getMenu(0).getItemCount(); i++) {
                JMenuItem item = main.getJMenuBar().getMenu(0).getItem(i);
                if (item != null && "Fermer la fenêtre".equals(item.getText())) item.doClick();
            }
            return null;
        });
        Ui.waitFor(() -> !main.isShowing());
        // The console entry is expected first in the tray's popup menu.
        MenuItem console = icon.getPopupMenu().getItem(0);
        assertEquals("HttpsUploader Console", console.getLabel());
        // An AWT MenuItem has no doClick, so each of its listeners is called directly, on the
        // event thread, with an ACTION_PERFORMED event.
        SwingUtilities.invokeLater(() -> {
            for (ActionListener l : console.getActionListeners()) {
                l.actionPerformed(new ActionEvent(console, ActionEvent.ACTION_PERFORMED, console.getActionCommand()));
            }
        });
        Ui.waitFor(main::isShowing);

        Ui.click(main, "Déconnexion");
        Ui.waitFor(() -> !UploaderMain.isConnected());
        // Logging out brings back the black-and-white icon.
        Ui.waitFor(() -> icon.getImage() == image(Parms.ICON_BLACK_AND_WHITE));
        // Each live thread that is an UploaderTask is joined for up to 20 seconds, before the
        // temporary folder is removed after the test.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof UploaderTask) t.join(20000); // its last pass must not meet deleted folders
        }
    }

    @Test
    public void aboutOpensSystemInfoAndCloses() throws Exception {
        UploaderAbout about = Ui.edt(() -> new UploaderAbout(null));
        Ui.click(about, "SystemInfo");
        assertNotNull(Ui.window(SystemInfo.class));
        Ui.click(about, "Close");
        // After dispose the dialog is no longer displayable, which is how its closing is seen.
        Ui.waitFor(() -> !about.isDisplayable());
    }
}
