/*
 * Drives the UploaderMain window through Ui, as a user would, against the server StubServer runs.
 * The tests cover connecting and disconnecting, refused or empty entries, logging in without a
 * password field, closing to the background with the window place kept, the autostart argument,
 * and proxies. Each test starts from cleared preferences, no doctors, and new depot, save and log
 * folders. Afterwards every window is closed, the upload tasks are awaited, and the static
 * askPassword flag and the proxy address are set back, because they outlive the test. The private
 * helpers read the window's state from its component tree.
 */
package service.simplify.api.uploader;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.*;

import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import com.selroto.utilx.http.HttpTransferOne;

import service.simplify.api.ReturnCode;
import service.simplify.api.StubServer;
import service.simplify.api.parms.Parms;
import service.simplify.api.uploader.tools.DoctorsStore;
import service.simplify.api.uploader.tools.SwingUtil;
import service.simplify.api.uploader.tools.UserPreferencesManager;

public class UploaderMainTest {

    /**
     * depot is where the uploader picks files up, and save is where each handled file is moved.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File depot, save;

    @Before
    public void setUp() throws Exception {
        // freshStart returns the depot, save and log folders in that order; the log folder is not
        // needed here.
        File[] folders = Ui.freshStart(tmp);
        depot = folders[0];
        save = folders[1];
    }

    @After
    public void tearDown() throws Exception {
        Ui.closeAll();
        // askPassword is static, so a test that turns it off would otherwise change every window
        // opened later.
        Parms.askPassword = true;
        // Sets the HttpTransferOne proxy address back to null after the proxy tests.
        new HttpTransferOne().setHttpProxyAddress(null);
    }

    private UploaderMain open(String... args) throws Exception {
        // The window is built on the event thread, and the arguments reach the constructor as a
        // command line would, for example "autostart".
        return Ui.edt(() -> new UploaderMain(null, args));
    }

    private static String light(UploaderMain main) throws Exception {
        // Returns the file name from the first label icon whose description ends in _light.gif;
        // for example, a description ending in /green_light.gif gives green_light.gif, and null
        // means no light was found.
        return Ui.edt(() -> {
            for (java.awt.Component c : SwingUtil.getAllComponants(main)) {
                if (c instanceof JLabel && ((JLabel) c).getIcon() instanceof ImageIcon) {
                    String d = ((ImageIcon) ((JLabel) c).getIcon()).getDescription();
                    if (d != null && d.endsWith("_light.gif")) return d.substring(d.lastIndexOf('/') + 1);
                }
            }
            return null;
        });
    }

    private static boolean enabled(UploaderMain main, String button) throws Exception {
        // Throws a NullPointerException when no JButton has that text, which fails the test.
        return Ui.edt(() -> Ui.find(main, JButton.class, button).isEnabled());
    }

    /**
     * Clicks every menu item with that text, later on the event thread, so a dialog it opens
     * cannot block; getItem gives null for separators, hence the null check.
     */
    private static void menu(UploaderMain main, String item) throws Exception {
        Ui.edt(() -> {
            JMenuBar bar = main.getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++) {
                for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
                    JMenuItem it = bar.getMenu(m).getItem(i);
                    if (it != null && item.equals(it.getText())) SwingUtilities.invokeLater(it::doClick);
                }
            }
            return null;
        });
    }

    /**
     * The wav leaving the depot and appearing in the save folder, within 20 s, shows that the
     * upload task is running.
     */
    private void sendsAWav() throws Exception {
        File wav = new File(depot, "note.wav");
        FileUtils.writeStringToFile(wav, "RIFF", "UTF-8");
        Ui.waitFor(() -> !wav.exists() && new File(save, "note.wav").exists());
    }

    @Test
    public void connexionAndDeconnexion() throws Exception {
        UploaderMain main = open();
        // A new window shows the red light before anything is done.
        assertEquals("red_light.gif", light(main));
        Ui.fill(main, "doc1", "pass1", true);
        Ui.click(main, "Connexion");
        Ui.waitFor(UploaderMain::isConnected);
        assertEquals("green_light.gif", light(main));
        assertFalse(enabled(main, "Connexion"));
        assertTrue(enabled(main, "Déconnexion"));
        // The login box stays locked while connected.
        assertFalse(Ui.edt(() -> main.autoCompleteLoginBox.isEnabled()));
        // Mémoriser was ticked, so the password is now stored for that login.
        assertEquals("pass1", UserPreferencesManager.getPassword("doc1"));
        sendsAWav();

        Ui.click(main, "Déconnexion");
        Ui.waitFor(() -> !UploaderMain.isConnected());
        assertEquals("red_light.gif", light(main));
        assertTrue(enabled(main, "Connexion"));
        assertFalse(enabled(main, "Déconnexion"));
        assertTrue(Ui.edt(() -> main.autoCompleteLoginBox.isEnabled()));
    }

    @Test
    public void refusedOrMissingEntries() throws Exception {
        // A stored old password lets the test check that a refused login removes it.
        UserPreferencesManager.setPassword("doc1", "old");
        UploaderMain main = open();
        Ui.fill(main, "doc1", "wrong", false);
        Ui.click(main, "Connexion");
        // Ui.answer waits for the dialog, presses OK and returns its message.
        String message = Ui.answer(JOptionPane.OK_OPTION);
        assertTrue(message, message.startsWith("La Connexion est refusée"));
        assertTrue(message, message.contains(ReturnCode.getErrorLabel(ReturnCode.INVALID_LOGIN_OR_PASSWORD)));
        assertFalse(UploaderMain.isConnected());
        assertNull(UserPreferencesManager.getPassword("doc1"));

        // An empty login is caught before any request is sent, and so is an empty password below.
        Ui.fill(main, "", "pass1", false);
        Ui.click(main, "Connexion");
        assertEquals("Veuillez saisir votre Login SVP.", Ui.answer(JOptionPane.OK_OPTION));
        Ui.fill(main, "doc1", "", false);
        Ui.click(main, "Connexion");
        assertEquals("Veuillez saisir votre Mot de Passe SVP.", Ui.answer(JOptionPane.OK_OPTION));
        assertFalse(UploaderMain.isConnected());
    }

    @Test
    public void storedDoctorLogsInWithoutAskedPassword() throws Exception {
        // With askPassword off, the window has no password field, so only the stored doctor and
        // password can complete the login.
        Parms.askPassword = false;
        new DoctorsStore().add("Dr Un", "doc1", depot.getPath(), save.getPath());
        UserPreferencesManager.setPassword("doc1", "pass1");
        UploaderMain main = open();
        assertNull(Ui.edt(() -> Ui.find(main, JPasswordField.class, null)));
        // The doctor's name goes in the box, and a null password skips the password field and the
        // checkbox.
        Ui.fill(main, "Dr Un", null, false);
        Ui.click(main, "Connexion");
        Ui.waitFor(UploaderMain::isConnected);
    }

    @Test
    public void closedWindowGoesOnAndComesBackInPlace() throws Exception {
        UploaderMain main = open();
        Ui.fill(main, "doc1", "pass1", false);
        Ui.click(main, "Connexion");
        Ui.waitFor(UploaderMain::isConnected);
        Rectangle bounds = new Rectangle(60, 70, 400, 330);
        Ui.edt(() -> { main.setBounds(bounds); return null; });
        // Window places are stored under the class name as x,y,width,height, and moving the window
        // alone is enough to get the value stored.
        Ui.waitFor(() -> Preferences.userRoot().node("service/simplify/httpsuploader/windows")
                .get(UploaderMain.class.getName(), "").equals("60,70,400,330"));

        // Fermer la fenêtre hides the window but keeps the connection and the upload task running.
        menu(main, "Fermer la fenêtre");
        Ui.waitFor(() -> !main.isShowing());
        assertTrue(UploaderMain.isConnected());
        sendsAWav();

        // A new window of the same class is given the stored place back.
        UploaderMain again = open();
        assertEquals(bounds, Ui.edt(again::getBounds));
    }

    @Test
    public void autostartExitsWhenOff() throws Exception {
        // The child JVM needs the test class path, taken from surefire.test.class.path when it is
        // set and from java.class.path otherwise.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        File home = tmp.newFolder("home");
        // user.home and the preferences root point to an empty folder, so the child sees none of
        // the preferences this JVM stored.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
                "-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + home,
                "service.simplify.api.uploader.UploaderMain", "autostart").inheritIO().start();
        assertTrue("still running", p.waitFor(30, TimeUnit.SECONDS));
        // -1 & 0xFF is 255, and masking both sides makes the check hold whether the system reports
        // -1 or 255.
        assertEquals(-1 & 0xFF, p.exitValue() & 0xFF); // System.exit(-1), not a launch failure
    }

    @Test
    public void autostartOnConnectsFirstStoredDoctorHidden() throws Exception {
        // With autostart on and a stored doctor and password, the constructor has already
        // connected when it returns, with no wait, and has left the window hidden.
        UserPreferencesManager.setAutostart(true);
        new DoctorsStore().add("Dr Un", "doc1", depot.getPath(), save.getPath());
        UserPreferencesManager.setPassword("doc1", "pass1");
        UploaderMain main = open("autostart");
        assertTrue(UploaderMain.isConnected());
        assertFalse(Ui.edt(main::isShowing));
    }

    @Test
    public void loginGoesThroughTheProxy() throws Exception {
        // The .invalid host never resolves, so the first try ends in a connection error dialog.
        System.setProperty("simplify.host", "http://simplify.invalid");
        UploaderMain main = open();
        Ui.fill(main, "doc1", "pass1", false);
        Ui.click(main, "Connexion");
        String message = Ui.answer(JOptionPane.OK_OPTION);
        assertTrue(message, message.contains(ReturnCode.getErrorLabel(ReturnCode.HTTP_CONNECTION_ERROR)));

        UserPreferencesManager.setUseSystemProxies(true);
        UserPreferencesManager.setProxyAddress("localhost");
        // With these proxy settings, the second login reaches the server on localhost, which
        // answers for the unresolvable host.
        UserPreferencesManager.setProxyPort(StubServer.port());
        Ui.fill(main, "doc1", "pass1", false);
        Ui.click(main, "Connexion");
        Ui.waitFor(UploaderMain::isConnected);
    }

    @Test
    public void proxyAskerCancelStopsTheConnection() throws Exception {
        UserPreferencesManager.setUseSystemProxies(true);
        UserPreferencesManager.setProxyAddress("localhost");
        UserPreferencesManager.setProxyPort(StubServer.port());
        UserPreferencesManager.setUseProxyAuth(true);
        // This file in the working folder makes the login ask for the proxy credentials; the
        // assertion fails if the file already exists, and the finally block removes it.
        File ask = new File(System.getProperty("user.dir"), "askProxyAtEachLogin.txt");
        assertTrue(ask.createNewFile());
        try {
            UploaderMain main = open();
            Ui.fill(main, "doc1", "pass1", false);
            Ui.click(main, "Connexion");
            ProxyUsernameAsker asker = Ui.window(ProxyUsernameAsker.class);
            // Cancelling the asker must stop the login and re-enable Connexion.
            Ui.click(asker, "Annuler");
            Ui.waitFor(() -> !asker.isShowing());
            assertFalse(UploaderMain.isConnected());
            assertTrue(enabled(main, "Connexion"));
        } finally {
            ask.delete();
        }
    }
}
