/*
 * Static accessors over one Preferences node under the user root. Each getter reads a key and
 * falls back to a default. Each setter writes a string and flushes at once. Booleans and ints are
 * stored as their String.valueOf text, which getBoolean and getInt parse back; text they can't
 * parse makes them return the default. The default folders are built under getUserHome().
 */
package service.simplify.api.uploader.tools;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The uploader's preferences, kept by java.util.prefs for the user, so that a value set in the
 * Preferences window is there at the next start.
 */
public class UserPreferencesManager {

    /** The port bound by the running uploader, set by getSocketServerPort(). */
    public static int PORT = 47011;

    /**
     * A login's password is kept under this prefix plus the login, e.g. login "abc" is stored at
     * key "password.abc".
     */
    private static final String PASSWORD_PREFIX = "password.";

    /**
     * Created once when the class loads and shared by every accessor, so all of them read and
     * write the same node.
     */
    private static Preferences prefs = Preferences.userRoot().node("service/simplify/httpsuploader");

    protected UserPreferencesManager() {
    }

    /** The program's own folder in the user's home; the default folders lie in it. */
    public static String getUserHome() {
        // On a Unix home "/home/u" this gives "/home/u/SimplifyHttpsUploader"; DEPOT, SAUVEGARDE,
        // LOGS and DEPOT_INTERMEDIAIRE are appended to it.
        return System.getProperty("user.home") + File.separator + "SimplifyHttpsUploader";
    }

    /** Reads the stored single-instance port into PORT. */
    public static int getSocketServerPort() {
        // The current PORT is the default, so with no stored value PORT keeps 47011 or whatever
        // was assigned before. Nothing here writes "socketServerPort".
        PORT = prefs.getInt("socketServerPort", PORT);
        return PORT;
    }

    public static String getDepotDir() { return prefs.get("depotDir", getUserHome() + File.separator + "DEPOT"); }
    public static void setDepotDir(String dir) { put("depotDir", dir); }

    public static String getSaveDir() { return prefs.get("saveDir", getUserHome() + File.separator + "SAUVEGARDE"); }
    public static void setSaveDir(String dir) { put("saveDir", dir); }

    public static String getLogDir() { return prefs.get("logDir", getUserHome() + File.separator + "LOGS"); }
    public static void setLogDir(String dir) { put("logDir", dir); }

    public static String getDepotDirForExtension() {
        return prefs.get("depotDirForExtension", getUserHome() + File.separator + "DEPOT_INTERMEDIAIRE");
    }
    public static void setDepotDirForExtension(String dir) { put("depotDirForExtension", dir); }

    public static String getExtenssionToAdd() { return prefs.get("extensionToAdd", ".wav"); }
    public static void setExtenssionToAdd(String extension) { put("extensionToAdd", extension); }

    public static boolean getIsCommonDirs() { return prefs.getBoolean("commonDirs", true); }
    public static void setCommonDirs(boolean on) { put("commonDirs", String.valueOf(on)); }

    public static boolean getIsExtensionAddModeOn() { return prefs.getBoolean("extensionAddMode", false); }
    public static void setExtensionsAddModeOn(boolean on) { put("extensionAddMode", String.valueOf(on)); }

    public static boolean getAskPasswords() { return prefs.getBoolean("askPasswords", true); }
    public static void setAskPasswords(boolean on) { put("askPasswords", String.valueOf(on)); }

    public static boolean getAutostart() { return prefs.getBoolean("autostart", false); }
    public static void setAutostart(boolean on) { put("autostart", String.valueOf(on)); }

    public static boolean getUseSystemProxies() { return prefs.getBoolean("useProxy", false); }
    public static void setUseSystemProxies(boolean on) { put("useProxy", String.valueOf(on)); }

    public static String getProxyAddress() { return prefs.get("proxyAddress", ""); }
    public static void setProxyAddress(String address) { put("proxyAddress", address); }

    /**
     * 0 is returned when no port is stored or the stored text is not an integer.
     */
    public static int getProxyPort() { return prefs.getInt("proxyPort", 0); }
    public static void setProxyPort(int port) { put("proxyPort", String.valueOf(port)); }

    public static boolean getUseProxyAuth() { return prefs.getBoolean("proxyAuth", false); }
    public static void setUseProxyAuth(boolean on) { put("proxyAuth", String.valueOf(on)); }

    public static String getProxyUsername() { return prefs.get("proxyUsername", ""); }
    public static void setProxyUsername(String username) { put("proxyUsername", username); }

    public static String getProxyPassword() { return prefs.get("proxyPassword", ""); }
    public static void setProxyPassword(String password) { put("proxyPassword", password); }

    /** Returns the password stored for the login, or null when none. */
    public static String getPassword(String login) {
        // A null login returns null without reading the store.
        return login == null ? null : prefs.get(PASSWORD_PREFIX + login, null);
    }

    public static void setPassword(String login, String password) { put(PASSWORD_PREFIX + login, password); }

    /**
     * Removal is flushed like a write, so the password is gone from the backing store at once.
     */
    public static void removePassword(String login) {
        prefs.remove(PASSWORD_PREFIX + login);
        flush();
    }

    /**
     * Preferences.put rejects a null key or value with NullPointerException, so setters need
     * non-null text; removePassword is the way to clear a password.
     */
    private static void put(String key, String value) {
        prefs.put(key, value);
        // Flushing after every write keeps a value even if the program stops right after a setter.
        flush();
    }

    private static void flush() {
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            // The failure is only printed: the caller can't tell that the value may still be held
            // only in memory.
            e.printStackTrace();
        }
    }
}
