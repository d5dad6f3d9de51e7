/*
 * Checks how UploaderTask handles drop folders while the window is connected to the server
 * StubServer runs. Audio files are uploaded and moved to the save folder, other files are moved
 * there without being sent, and each outcome is written to the monthly log. A missing folder, or a
 * file that cannot be moved or renamed, shows a dialog and disconnects. Each test starts through
 * Ui.freshStart and ends through Ui.closeAll, which waits for the task threads. Files are placed
 * with an atomic move, and log() reads the current month's log file.
 */
package service.simplify.api.uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static service.simplify.api.StubServer.LOGIN;
import static service.simplify.api.StubServer.LOGIN2;
import static service.simplify.api.StubServer.PASSWORD;
import static service.simplify.api.StubServer.PASSWORD2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import service.simplify.api.StubServer;
import service.simplify.api.uploader.tools.ApiDateUtil;
import service.simplify.api.uploader.tools.DoctorsStore;
import service.simplify.api.uploader.tools.UserPreferencesManager;

/** The drop folder, handled by the UploaderTask while connected. */
public class UploaderTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * These are the common depot, save and log folders that freshStart created.
     */
    private File depot, save, logs;

    @Before
    public void setUp() throws Exception {
        File[] folders = Ui.freshStart(tmp);
        depot = folders[0];
        save = folders[1];
        logs = folders[2];
    }

    @After
    public void tearDown() throws Exception {
        Ui.closeAll();
    }

    @Test
    public void commonFoldersSendAudioAndSetAsideOtherFiles() throws Exception {
        Ui.connect(LOGIN, PASSWORD);
        drop(depot, "a.wav");
        drop(depot, "notes.txt");
        // Both names appearing in the log shows that the task has handled both files.
        Ui.waitFor(() -> log().contains("a.wav") && log().contains("notes.txt"));

        // The log line for a sent file reads OK (Job n)- path, and the captured n names the upload
        // in the server's data folder as n-a.wav.
        Matcher job = Pattern.compile("OK \\(Job (\\d+)\\)- " + Pattern.quote(new File(depot, "a.wav").getPath())).matcher(log());
        assertTrue(log(), job.find());
        assertTrue(new File(StubServer.dataDir(), job.group(1) + "-a.wav").isFile());
        assertTrue(log().contains("BAD EXTENSION - " + new File(depot, "notes.txt")));
        assertTrue(new File(save, "a.wav").isFile() && new File(save, "notes.txt").isFile());
        // Both files leave the depot, but only a.wav reaches the server.
        assertEquals(0, depot.list().length);
        assertEquals(0, StubServer.dataDir().list((d, n) -> n.endsWith("-notes.txt")).length);
    }

    @Test
    public void missingFolderStopsAndDisconnects() throws Exception {
        // The save folder is set to a path that does not exist, and the task reports it in a
        // dialog.
        UserPreferencesManager.setSaveDir(new File(tmp.getRoot(), "absent").getPath());
        Ui.connect(LOGIN, PASSWORD);
        String message = Ui.answer(JOptionPane.OK_OPTION);
        assertTrue(message, message.startsWith("Ce répertoire est invalide") && message.contains("absent"));
        Ui.waitFor(() -> !UploaderMain.isConnected());
    }

    @Test
    public void eachDoctorsOwnDepotIsHandled() throws Exception {
        // With common folders off, each doctor has his own pair of folders, and both are handled
        // while logged in as the first account.
        File[] dirs = twoDoctors();

        Ui.connect(LOGIN, PASSWORD);
        drop(dirs[0], "one.wav");
        drop(dirs[2], "two.wav");
        Ui.waitFor(() -> new File(dirs[1], "one.wav").isFile() && new File(dirs[3], "two.wav").isFile());
        // Exactly one upload each shows that no file is sent twice.
        assertEquals(1, StubServer.dataDir().list((d, n) -> n.endsWith("-one.wav")).length);
        assertEquals(1, StubServer.dataDir().list((d, n) -> n.endsWith("-two.wav")).length);
        assertTrue(UploaderMain.isConnected());
    }

    @Test
    public void anErrorForOneDoctorStopsTheDoctorsAfterIt() throws Exception {
        File[] dirs = twoDoctors();
        new File(dirs[1], "one.wav").mkdir(); // a folder in the way: one.wav can't be moved there
        drop(dirs[0], "one.wav");
        drop(dirs[2], "next.wav");

        // The files are dropped before connecting, so the first pass meets both. Dr One's error
        // dialog is answered, and closeAll waits for the task to end before the checks.
        Ui.connect(LOGIN, PASSWORD);
        Ui.answer(JOptionPane.OK_OPTION);
        Ui.waitFor(() -> !UploaderMain.isConnected());
        Ui.closeAll();
        // Dr Two comes after Dr One, so next.wav is neither sent nor moved.
        assertTrue(new File(dirs[2], "next.wav").isFile());
        assertEquals(0, StubServer.dataDir().list((d, n) -> n.endsWith("-next.wav")).length);
    }

    @Test
    public void extensionAddModeRenamesIntoTheDepotThenSends() throws Exception {
        File intermediate = tmp.newFolder("intermediate");
        // In extension add mode, a file with no extension in the intermediate folder is renamed
        // with .wav into the depot and then sent like any other file.
        UserPreferencesManager.setExtensionsAddModeOn(true);
        UserPreferencesManager.setDepotDirForExtension(intermediate.getPath());
        UserPreferencesManager.setExtenssionToAdd(".wav");

        Ui.connect(LOGIN, PASSWORD);
        drop(intermediate, "dict01");
        Ui.waitFor(() -> new File(save, "dict01.wav").isFile() && log().contains("dict01.wav"));
        // The logged path is the renamed file in the depot, not the name it was dropped with.
        assertTrue(log().contains(")- " + new File(depot, "dict01.wav")));
        assertEquals(0, intermediate.list().length);
        assertEquals(1, StubServer.dataDir().list((d, n) -> n.endsWith("-dict01.wav")).length);

        // an extension add that fails disconnects before the depot is handled
        Ui.closeAll();
        new File(depot, "dict02.wav").mkdir(); // a folder in the way: dict02 can't be renamed there
        // a.wav waits in the depot, and because the failed rename disconnects first, it stays
        // unsent and out of the log.
        drop(depot, "a.wav");
        drop(intermediate, "dict02");
        Ui.connect(LOGIN, PASSWORD);
        Ui.answer(JOptionPane.OK_OPTION);
        Ui.waitFor(() -> !UploaderMain.isConnected());
        Ui.closeAll();
        assertTrue(new File(depot, "a.wav").isFile());
        assertFalse(log(), log().contains("a.wav"));
    }

    /** One pair of folders a doctor: Dr One (d1, s1) and Dr Two (d2, s2), given back in that order, passwords stored. */
    private File[] twoDoctors() throws Exception {
        // With common folders off, the doctors' own folders are used instead of the common depot
        // and save.
        UserPreferencesManager.setCommonDirs(false);
        File[] dirs = { tmp.newFolder("d1"), tmp.newFolder("s1"), tmp.newFolder("d2"), tmp.newFolder("s2") };
        DoctorsStore store = new DoctorsStore();
        store.add("Dr One", LOGIN, dirs[0].getPath(), dirs[1].getPath());
        store.add("Dr Two", LOGIN2, dirs[2].getPath(), dirs[3].getPath());
        UserPreferencesManager.setPassword(LOGIN, PASSWORD);
        UserPreferencesManager.setPassword(LOGIN2, PASSWORD2);
        return dirs;
    }

    /** Puts a file in the folder at once (written aside, then moved). */
    private void drop(File dir, String name) throws Exception {
        // The file is written in the temporary root under the same name, where ATOMIC_MOVE works
        // because both folders are on one file system.
        File aside = new File(tmp.getRoot(), name);
        FileUtils.writeStringToFile(aside, "RIFF sound of " + name, "UTF-8");
        Files.move(aside.toPath(), new File(dir, name).toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    private String log() throws Exception {
        // The log file is named simplify_ followed by the month; until the first entry it does not
        // exist, and log() returns an empty string.
        File log = new File(logs, "simplify_" + ApiDateUtil.getMonth() + ".log");
        return log.isFile() ? FileUtils.readFileToString(log, "UTF-8") : "";
    }
}
