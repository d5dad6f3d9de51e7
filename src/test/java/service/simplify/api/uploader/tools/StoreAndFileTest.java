/*
 * Checks the tools package against the disk. Preferences keep their defaults until set and then
 * show up in the preferences XML file. The doctors store keeps an empty field in its place, and
 * window bounds are saved and loaded. A locked file reads as not writable, and the logger adds a
 * timestamp to each line.
 */
package service.simplify.api.uploader.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import service.simplify.api.uploader.Ui;

public class StoreAndFileTest {

    @Test
    public void preferencesAreStoredOnDiskAndReadBack() throws Exception {
        // After clearing, the getters return their defaults: common folders, password prompts, the
        // .wav extension, and a depot under the user's home.
        Ui.clearPreferences();
        assertTrue(UserPreferencesManager.getIsCommonDirs());
        assertTrue(UserPreferencesManager.getAskPasswords());
        assertEquals(".wav", UserPreferencesManager.getExtenssionToAdd());
        assertTrue(UserPreferencesManager.getDepotDir().startsWith(UserPreferencesManager.getUserHome()));

        UserPreferencesManager.setDepotDir("/tmp/depot-stored");
        UserPreferencesManager.setExtensionsAddModeOn(true);
        UserPreferencesManager.setProxyPort(3128);
        UserPreferencesManager.setPassword("doc1", "secret");
        assertEquals("/tmp/depot-stored", UserPreferencesManager.getDepotDir());
        assertTrue(UserPreferencesManager.getIsExtensionAddModeOn());
        assertEquals(3128, UserPreferencesManager.getProxyPort());
        assertEquals("secret", UserPreferencesManager.getPassword("doc1"));
        // The path follows the file-based preferences layout under the folder named by the
        // java.util.prefs.userRoot property, with the node path service/simplify/httpsuploader.
        File stored = new File(System.getProperty("java.util.prefs.userRoot"),
                ".java/.userPrefs/service/simplify/httpsuploader/prefs.xml");
        assertTrue(FileUtils.readFileToString(stored, "UTF-8").contains("/tmp/depot-stored"));

        UserPreferencesManager.removePassword("doc1");
        assertNull(UserPreferencesManager.getPassword("doc1"));
        // Preferences are cleared again so later tests start from the defaults.
        Ui.clearPreferences();
    }

    @Test
    public void doctorsStoreKeepsAnEmptyFieldInItsPlace() throws Exception {
        DoctorsStore store = new DoctorsStore();
        store.removeAll();
        // A null depot folder is stored so that the fields after it keep their places. It reads
        // back as an empty string, and the save folder is still found.
        store.add("Doctor 2", "login2", null, "save2");
        DoctorsStore reloaded = new DoctorsStore();
        assertEquals("login2", reloaded.getLogin("Doctor 2"));
        assertEquals("", reloaded.getDepotDirectory("Doctor 2"));
        assertEquals("save2", reloaded.getSaveDirectory("Doctor 2"));
        store.removeAll();
    }

    @Test
    public void windowBoundsComeBack() throws Exception {
        Ui.clearPreferences();
        JFrame frame = new JFrame();
        frame.setBounds(10, 20, 300, 200);
        // With nothing stored, load leaves the frame's bounds as they are.
        WindowSettingMgr.load(frame);
        assertEquals(new Rectangle(10, 20, 300, 200), frame.getBounds());
        frame.setBounds(40, 50, 320, 240);
        WindowSettingMgr.save(frame);
        JFrame again = new JFrame();
        // Bounds saved from another frame are given back, and the given point does not replace
        // them.
        WindowSettingMgr.load(again, new java.awt.Point(1, 1));
        assertEquals(new Rectangle(40, 50, 320, 240), again.getBounds());
        Ui.clearPreferences();
    }

    @Test
    public void lockedFileIsNotUnlockedForWrite() throws Exception {
        File file = Files.createTempFile("dictation", ".wav").toFile();
        assertTrue(new FileUtil().isUnlockedForWrite(file));
        RandomAccessFile held = new RandomAccessFile(file, "rw");
        // While the lock is held on the file, it does not count as unlocked for writing. Releasing
        // the lock and closing the file makes it writable again.
        FileLock lock = held.getChannel().lock();
        assertFalse(new FileUtil().isUnlockedForWrite(file));
        lock.release();
        held.close();
        assertTrue(new FileUtil().isUnlockedForWrite(file));
    }

    @Test
    public void loggerAppendsDatedLines() throws Exception {
        File file = Files.createTempFile("simplify_", ".log").toFile();
        // The logger takes the path of the file it appends to.
        ClientLogger logger = new ClientLogger(file.toString());
        logger.log("OK (Job 1)- a.wav");
        logger.log("BAD EXTENSION - b.txt");
        List<String> lines = FileUtils.readLines(file, "UTF-8");
        assertEquals(2, lines.size());
        // Each line starts with a date and time, then a space-dash-space separator, then the
        // logged text.
        assertTrue(lines.get(0).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2} - OK \\(Job 1\\)- a.wav"));
    }
}
