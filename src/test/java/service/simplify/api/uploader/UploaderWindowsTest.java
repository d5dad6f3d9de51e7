/*
 * Opens the preferences, logins, follow-up, extension and system-information windows, fills their
 * fields and clicks their buttons. Each check reads the message of the dialog a click shows, then
 * the stored preferences, the logins file or the folders on disk. Every test starts from the three
 * fresh folders given by Ui.freshStart, and Ui.closeAll runs after each one. The private helpers
 * find text fields by their order in the component tree. Each Swing call runs on the event thread
 * through Ui.edt. Some results only appear after later event-thread work, so Ui.waitFor polls for
 * them.
 */
package service.simplify.api.uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import service.simplify.api.StubServer;
import service.simplify.api.uploader.tools.DoctorsStore;
import service.simplify.api.uploader.tools.SwingUtil;
import service.simplify.api.uploader.tools.TableSorter;
import service.simplify.api.uploader.tools.UserPreferencesManager;

/** The windows of the Fichier and Options menus, driven as a user does. */
public class UploaderWindowsTest {

    /**
     * These are the option values passed to Ui.answer to pick the button of a shown dialog.
     */
    private static final int OK = JOptionPane.OK_OPTION, YES = JOptionPane.YES_OPTION, NO = JOptionPane.NO_OPTION;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * These are the depot, save and log folders in the order Ui.freshStart returns them.
     */
    private File depot, save, logs;
    /**
     * It is only set by the tests that open the main window.
     */
    private UploaderMain main;

    @Before
    public void setUp() throws Exception {
        File[] folders = Ui.freshStart(tmp);
        depot = folders[0];
        save = folders[1];
        logs = folders[2];
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failing ones included.
        Ui.closeAll();
    }

    @Test
    public void preferencesOpenWithStoredValuesAndCheckBeforeStoring() throws Exception {
        // The depot is set to a folder that does not exist yet; opening the preferences creates
        // it, as the next assertion checks.
        File newDepot = new File(tmp.getRoot(), "new-depot");
        UserPreferencesManager.setDepotDir(newDepot.getPath());
        UploaderPref pref = Ui.edt(() -> new UploaderPref(null));
        List<JTextField> f = fields(pref); // depot, save, log, proxy address, port, username, password
        assertTrue(newDepot.isDirectory());
        // With no proxy stored, the address field is empty and the port field shows 0.
        assertEquals(Arrays.asList(newDepot.getPath(), save.getPath(), logs.getPath(), "", "0"), texts(pref, 0, 1, 2, 3, 4));

        set(f.get(0), new File(tmp.getRoot(), "absent").getPath());
        // A depot folder that does not exist is refused before any other check.
        assertTrue(submit(pref).startsWith("Ce nom de répertoire est invalide"));
        set(f.get(0), save.getPath());
        // Using the save folder as the depot is refused, because the folders must differ.
        assertTrue(submit(pref).startsWith("Les répertoires doivent être différents"));
        set(f.get(0), depot.getPath());
        set(f.get(4), "80a");
        // A port that is not a number is refused, and the stored port stays 0.
        assertTrue(submit(pref).contains("numérique"));
        assertEquals(0, UserPreferencesManager.getProxyPort());

        set(f.get(3), "proxy.local");
        set(f.get(4), "3128");
        // With every field valid the settings are stored and the window closes. The close happens
        // later, hence the wait.
        assertTrue(submit(pref).contains("enregistrées"));
        Ui.waitFor(() -> !pref.isDisplayable());
        assertEquals(depot.getPath(), UserPreferencesManager.getDepotDir());
        assertEquals("proxy.local", UserPreferencesManager.getProxyAddress());
        assertEquals(3128, UserPreferencesManager.getProxyPort());
        UploaderPref again = Ui.edt(() -> new UploaderPref(null));
        // Indexes 0, 3 and 4 are the depot, proxy address and port fields of the reopened window.
        assertEquals(Arrays.asList(depot.getPath(), "proxy.local", "3128"), texts(again, 0, 3, 4));

        main = Ui.connect(StubServer.LOGIN, StubServer.PASSWORD);
        set(fields(again).get(4), "8080");
        // Once a user is connected the preferences cannot be changed at all, so the stored port
        // stays 3128.
        assertTrue(submit(again).startsWith("Il est interdit de modifier les Préférences en mode Connecté"));
        assertEquals(3128, UserPreferencesManager.getProxyPort());
    }

    @Test
    public void loginsAreAddedCheckedListedDeletedAndShownInTheLoginBox() throws Exception {
        // The setting is made before the main window and the logins window are built, so both see
        // it when they are constructed.
        UserPreferencesManager.setCommonDirs(false);
        main = Ui.edt(() -> new UploaderMain(null, new String[0]));
        UploadUsersUpdate2 w = Ui.edt(() -> new UploadUsersUpdate2(main));
        File zDep = new File(tmp.getRoot(), "z_dep"), zSav = new File(tmp.getRoot(), "z_sav");
        File other = new File(tmp.getRoot(), "other");

        // An accepted doctor is written as a semicolon-separated line to the logins file in the
        // user's home. The password is stored in the preferences, the two folders are created and
        // the name appears in the doctor list.
        addDoctor(w, "Dr Zed", "doc1", "pass1", zDep, zSav, false);
        assertTrue(FileUtils.readFileToString(new File(System.getProperty("user.home"), DoctorsStore.SIMPLIFY_LOGINS_TXT), "UTF-8")
                .contains("Dr Zed;doc1;" + zDep + ";" + zSav));
        assertEquals("pass1", UserPreferencesManager.getPassword("doc1"));
        assertTrue(zDep.isDirectory() && zSav.isDirectory());
        assertEquals("Dr Zed", Ui.edt(() -> Ui.find(w, JComboBox.class, null).getItemAt(0)));

        // Each line is refused for one reason: a name of only a space, an empty login, an empty
        // password, and a login holding the ';' that separates the fields of the file.
        assertTrue(addDoctor(w, " ", "doc2", "pass2", other, zSav, true).contains("champ Docteur"));
        assertTrue(addDoctor(w, "Dr Alpha", "", "pass2", other, zSav, true).contains("champ Login"));
        assertTrue(addDoctor(w, "Dr Alpha", "doc2", "", other, zSav, true).contains("champ Password"));
        assertTrue(addDoctor(w, "Dr Alpha", "do;c2", "pass2", other, zSav, true).contains("';'"));
        // Equal depot and save folders are refused, and so is a save folder already used by Dr
        // Zed.
        assertTrue(addDoctor(w, "Dr Alpha", "doc2", "pass2", other, other, true).startsWith("Les répertoires doivent"));
        assertTrue(addDoctor(w, "Dr Alpha", "doc2", "pass2", other, zSav, true).startsWith("Les répertoires doivent"));
        // After the refusals only Dr Zed is stored, and his folders were left in place.
        assertEquals(Arrays.asList("Dr Zed"), new DoctorsStore().getDoctorNames());
        assertTrue("the other doctor's folders stay", zDep.isDirectory() && zSav.isDirectory());

        File aDep = new File(tmp.getRoot(), "a_dep"), aSav = new File(tmp.getRoot(), "a_sav");
        addDoctor(w, "Dr Alpha", "doc2", "pass2", aDep, aSav, false);

        // the list, sorted by login with a header click, then a double-click fills the form
        Ui.click(w, "Afficher les Docteurs");
        UploadListDoctors list = Ui.window(UploadListDoctors.class);
        JTable table = table(list);
        // The list first shows the doctors sorted by name.
        assertEquals(Arrays.asList("Dr Alpha", "Dr Zed"), Ui.edt(() -> column(table, 0)));
        // A click on the header of column 1, the logins, sorts the rows by login: doc1 (Dr Zed)
        // comes before doc2 (Dr Alpha).
        Ui.edt(() -> {
            Rectangle r = table.getTableHeader().getHeaderRect(1);
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        assertEquals(Arrays.asList("Dr Zed", "Dr Alpha"), Ui.edt(() -> column(table, 0)));
        // After that sort, row 1 is Dr Alpha. A double click, click count 2, loads him into the
        // form.
        Ui.edt(() -> {
            table.setRowSelectionInterval(1, 1);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2,
                    false, MouseEvent.BUTTON1));
            return null;
        });
        // Index 2, the password field, is skipped.
        assertEquals(Arrays.asList("Dr Alpha", "doc2", aDep.getPath(), aSav.getPath()), texts(w, 0, 1, 3, 4));

        // delete Dr Alpha: nothing after Non, gone after Oui
        Ui.edt(() -> { Ui.find(w, JComboBox.class, null).setSelectedItem("Dr Alpha"); return null; });
        Ui.click(w, "Supprimer le Docteur");
        // Answering Non keeps both doctors.
        Ui.answer(NO);
        // Ui.edt gives an Integer, so intValue is used for assertEquals.
        assertEquals(2, Ui.edt(() -> new DoctorsStore().getDoctorNames().size()).intValue());
        Ui.click(w, "Supprimer le Docteur");
        Ui.answer(YES);
        // After Oui the deletion happens later, so the test polls the store. The deleted doctor's
        // password is removed from the preferences too.
        Ui.waitFor(() -> new DoctorsStore().getDoctorNames().equals(Arrays.asList("Dr Zed")));
        assertNull(UserPreferencesManager.getPassword("doc2"));

        Ui.click(w, "Fermer");
        Ui.waitFor(() -> !w.isDisplayable());
        // Once the logins window is closed, the main window's login box holds only the doctors
        // left in the store.
        assertEquals(Arrays.asList("Dr Zed"), Ui.edt(() -> {
            List<Object> items = new ArrayList<Object>();
            for (int i = 0; i < main.autoCompleteLoginBox.getItemCount(); i++) items.add(main.autoCompleteLoginBox.getItemAt(i));
            return items;
        }));
    }

    @Test
    public void followUpShowsTheNewestLogAndDeletesAfterOui() throws Exception {
        // The second file is the newest both by name and by modification time, since the first one
        // is dated a minute back.
        File old = new File(logs, "simplify_2020-01.log"), newest = new File(logs, "simplify_2020-02.log");
        FileUtils.writeStringToFile(old, "old line\n", "UTF-8");
        FileUtils.writeStringToFile(newest, "first line\nsecond line\n", "UTF-8");
        old.setLastModified(System.currentTimeMillis() - 60000);
        // A file in the save folder gives the second delete button something to remove.
        FileUtils.writeStringToFile(new File(save, "a.wav"), "sound", "UTF-8");
        UploaderFollowUp followUp = Ui.edt(() -> new UploaderFollowUp(null));

        Ui.click(followUp, "Afficher les Logs");
        UploaderLogDisplay display = Ui.window(UploaderLogDisplay.class);
        String sep = System.getProperty("line.separator");
        // The display shows only the newest log, with each line ended by the platform line
        // separator.
        assertEquals("first line" + sep + "second line" + sep, Ui.edt(() -> Ui.find(display, JTextArea.class, null).getText()));

        // Each delete button is tried twice. Non leaves its folder untouched, while Oui asks for
        // confirmation and then empties the folder.
        for (String button : new String[] { "Supprimer les Logs", "Supprimer les Fichiers envoyés & sauvegardés" }) {
            // The buttons are told apart by their text: the one ending in Logs clears the log
            // folder, the other clears the save folder.
            File dir = button.endsWith("Logs") ? logs : save;
            Ui.click(followUp, button);
            Ui.answer(NO);
            // An empty task is awaited on the event thread, so the work queued by the click has
            // run before the folder is checked.
            Ui.edt(() -> null);
            assertTrue(dir.list().length > 0);
            Ui.click(followUp, button);
            assertTrue(Ui.answer(YES).startsWith("Voulez-vous vraiment supprimer"));
            Ui.waitFor(() -> dir.list().length == 0);
        }
    }

    @Test
    public void extensionSettingsAreCheckedStoredAndGreyedWithoutCommonFolders() throws Exception {
        File intermediate = tmp.newFolder("intermediate");
        UploaderAddExtension w = Ui.edt(() -> new UploaderAddExtension(null));
        List<JTextField> f = fields(w); // extension, intermediate folder
        Ui.edt(() -> { Ui.find(w, JCheckBox.class, null).setSelected(true); return null; });
        set(f.get(0), ".mp3");
        // The intermediate folder must exist and must differ from the depot, save and log folders.
        // An absent path gives the invalid-name message, and each existing one gives the
        // must-differ message.
        for (File wrong : new File[] { new File(tmp.getRoot(), "absent"), depot, save, logs }) {
            set(f.get(1), wrong.getPath());
            assertTrue(submit(w).startsWith(wrong.exists() ? "Les répertoires doivent" : "Ce nom de répertoire est invalide"));
        }
        set(f.get(1), intermediate.getPath());
        set(f.get(0), "mp3");
        // An extension without a leading dot is refused, and the extension mode stays off.
        assertTrue(submit(w).startsWith("L'Extension doit débuter par"));
        assertFalse(UserPreferencesManager.getIsExtensionAddModeOn());

        set(f.get(0), ".mp3");
        // A valid form turns the mode on and stores both the extension and the intermediate
        // folder.
        assertTrue(submit(w).contains("enregistrées"));
        assertTrue(UserPreferencesManager.getIsExtensionAddModeOn());
        assertEquals(".mp3", UserPreferencesManager.getExtenssionToAdd());
        assertEquals(intermediate.getPath(), UserPreferencesManager.getDepotDirForExtension());

        // Without common folders the Valider button of a newly built window is disabled.
        UserPreferencesManager.setCommonDirs(false);
        UploaderAddExtension greyed = Ui.edt(() -> new UploaderAddExtension(null));
        assertFalse(Ui.edt(() -> Ui.find(greyed, JButton.class, "Valider").isEnabled()));
    }

    @Test
    public void systemInfoListsThePropertiesAndClosesWithFermerOrEscape() throws Exception {
        // The window is opened twice: the first time it is closed with Fermer, the second with
        // Escape.
        for (boolean escape : new boolean[] { false, true }) {
            SystemInfo info = Ui.edt(() -> new SystemInfo(null));
            JTable table = table(info);
            List<Object> names = Ui.edt(() -> column(table, 0));
            // The row is found by property name, since the test does not rely on the order of the
            // rows.
            int row = names.indexOf("java.version");
            assertEquals(System.getProperty("java.version"), Ui.edt(() -> table.getValueAt(row, 1)));
            if (escape) {
                Ui.edt(() -> {
                    // A KEY_RELEASED event for Escape is sent straight to the table.
                    table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
                    return null;
                });
            } else {
                Ui.click(info, "Fermer");
            }
            Ui.waitFor(() -> !info.isDisplayable());
        }
    }

    // ---- helpers

    /** Fills the form of Gérer les Logins and clicks Ajouter; gives the refusal message, or null when none. */
    private String addDoctor(UploadUsersUpdate2 w, String name, String login, String password, File depotDir, File saveDir,
            boolean refused) throws Exception {
        // The values go into the text fields in their component order, the password field
        // included.
        Ui.edt(() -> {
            List<JTextField> f = fields(w); // name, login, password, depot, save
            String[] values = { name, login, password, depotDir.getPath(), saveDir.getPath() };
            for (int i = 0; i < values.length; i++) f.get(i).setText(values[i]);
            return null;
        });
        Ui.click(w, "Ajouter le Docteur");
        // For a refusal, Ui.answer(OK) closes the dialog and gives its message. Otherwise an empty
        // task is awaited on the event thread, which also gives the null.
        return refused ? Ui.answer(OK) : Ui.edt(() -> null);
    }

    /** Clicks Valider and gives the message of the dialog it shows. */
    private static String submit(Container window) throws Exception {
        // The dialog's message is the value returned.
        Ui.click(window, "Valider");
        return Ui.answer(OK);
    }

    /**
     * The text is set on the event thread, like every change to a Swing component here.
     */
    private static void set(JTextField field, String text) throws Exception {
        Ui.edt(() -> { field.setText(text); return null; });
    }

    private static List<String> texts(Container c, int... indexes) throws Exception {
        List<String> texts = new ArrayList<String>();
        // The fields are looked up again for each index, on the event thread.
        for (int i : indexes) texts.add(Ui.edt(() -> fields(c).get(i).getText()));
        return texts;
    }

    /** The table once it is built (later, on the event thread). */
    private static JTable table(Container window) throws Exception {
        // Each poll reads the table on the event thread and waits until its model has been
        // replaced by a TableSorter.
        Ui.waitFor(() -> Ui.edt(() -> Ui.find(window, JTable.class, null).getModel() instanceof TableSorter));
        return Ui.edt(() -> Ui.find(window, JTable.class, null));
    }

    /**
     * It collects every JTextField in component order, and JPasswordField counts because it is a
     * subclass.
     */
    private static List<JTextField> fields(Container c) {
        List<JTextField> fields = new ArrayList<JTextField>();
        for (Component x : SwingUtil.getAllComponants(c)) {
            if (x instanceof JTextField) fields.add((JTextField) x);
        }
        return fields;
    }

    /**
     * Values are read through the table in view order, so any sort shows in the result.
     */
    private static List<Object> column(JTable table, int column) {
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < table.getRowCount(); i++) values.add(table.getValueAt(i, column));
        return values;
    }
}
