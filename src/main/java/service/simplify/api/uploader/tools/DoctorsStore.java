/*
 * Keeps a sorted in-memory map from doctor name to login, depot directory and save directory,
 * mirrored in a semicolon-separated file in the user's home directory. The constructor loads that
 * file once. add and remove change the map and then rewrite the whole file. The getters read each
 * name's list by position: 0 login, 1 depot, 2 save. removeAll empties the map and deletes the
 * file.
 */
package service.simplify.api.uploader.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.commons.io.IOUtils;

/**
 * Encapsulates the information about the doctor.
 *
 */
public class DoctorsStore {

    public static final String SIMPLIFY_LOGINS_TXT = "simplify_logins_2.txt";

    /**
     * Keys sort in case-sensitive String order; each value holds three entries in the fixed order
     * login, depot, save, which the getters and storeDoctors rely on.
     */
    private SortedMap<String, List<String>> doctors;

    public DoctorsStore() {

        this.doctors = new TreeMap<String, List<String>>();

        loadDoctors();
    }

    /**
     * Copies the keys into a new Vector, so changing the returned list leaves the store untouched;
     * "Zed" sorts before "anna".
     */
    public List<String> getDoctorNames() {

        List<String> doctorNames = new Vector<String>();

        Set<String> set = doctors.keySet();

        doctorNames.addAll(set);

        // the TreeMap should take care of the sorting

        return doctorNames;
    }

    public String getLogin(final String name) {

        if (name == null) {
            throw new IllegalArgumentException("name is null!");
        }

        // The name must be a stored key, otherwise datas is null and the next call throws
        // NullPointerException.
        List<String> datas = doctors.get(name);

        String login = datas.get(0);

        if (login == null) {
            login = "";
        }

        return login;
    }

    public String getDepotDirectory(final String name) {

        if (name == null) {
            throw new IllegalArgumentException("name is null!");
        }

        List<String> datas = doctors.get(name);

        String depotDirectory = datas.get(1);

        if (depotDirectory == null) {
            depotDirectory = "";
        }

        return depotDirectory;
    }

    public String getSaveDirectory(final String name) {

        if (name == null) {
            throw new IllegalArgumentException("name is null!");
        }

        List<String> datas = doctors.get(name);

        String saveDirectory = datas.get(2);

        if (saveDirectory == null) {
            saveDirectory = "";
        }

        return saveDirectory;
    }

    /**
     * An existing name is replaced, not duplicated; null fields become "" so no line is written
     * with "null". A write failure reaches the caller after the map has already changed.
     */
    public void add(String name, String login, String depotDirectory, String saveDirectory)
            throws IOException {

        if (login == null) {
            login = "";
        }

        if (depotDirectory == null) {
            depotDirectory = "";
        }

        if (saveDirectory == null) {
            saveDirectory = "";
        }

        List<String> datas = new Vector<String>();
        datas.add(login);
        datas.add(depotDirectory);
        datas.add(saveDirectory);

        doctors.put(name, datas);

        storeDoctors();
    }

    /**
     * A null name returns without touching the file; an unknown name still rewrites it.
     */
    public void remove(final String name)
            throws IOException {

        if (name == null) {
            return;
        }

        doctors.remove(name);

        storeDoctors();
    }

    /**
     * Nothing is written here; if the file is gone, the next load starts empty.
     */
    public void removeAll() {

        doctors = new TreeMap<String, List<String>>();

        File file = getStorageFile();

        file.delete();
    }

    private void loadDoctors() {

        // read simplify logins from...

        File file = getStorageFile();

        if (!file.exists()) {
            return;
        }

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));

            String line = null;
            while ((line = br.readLine()) != null) {

                String name = null;
                String login = "";
                String depotDirectory = "";
                String saveDirectory = "";

                // each line is "name;login;depotDirectory;saveDirectory"

                // The ';' are returned as tokens and counted, so an empty field keeps its place.
                StringTokenizer st = new StringTokenizer(line, ";", true);

                // cnt counts separators seen so far, so it is the index of the field the next text
                // token fills. For "Dr A;log1;;save1" the tokens are "Dr A", ";", "log1", ";",
                // ";", "save1", so cnt is 3 when "save1" arrives and the depot stays "". Text
                // after a fourth ';' is ignored.
                int cnt = 0;
                while (st.hasMoreTokens()) {

                    String token = st.nextToken();

                    if (token.equals(";")) {

                        cnt++;

                    } else if (cnt == 0) {

                        name = token;

                    } else if (cnt == 1) {

                        login = token;

                    } else if (cnt == 2) {

                        depotDirectory = token;

                    } else if (cnt == 3) {

                        saveDirectory = token;

                    }
                }

                // Fields missing from a short line keep their "" defaults.
                List<String> datas = new Vector<String>();

                if (login.indexOf(";") > 0) {

                    login = line.substring(0, login.indexOf(";"));
                }

                datas.add(login);
                datas.add(depotDirectory);
                datas.add(saveDirectory);

                // A later line with the same name overwrites an earlier one.
                doctors.put(name, datas);
            }

        } catch (FileNotFoundException e) {
            // The error is shown and printed; lines read before it stay loaded and the constructor
            // still completes.
            JOptionPane.showMessageDialog(null, e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(br);
        }
    }

    /**
     * Writes one line per entry in key order, in the name;login;depot;save layout that loadDoctors
     * parses; opening the PrintWriter truncates the file first.
     */
    private void storeDoctors()
            throws IOException {

        // write simplify logins to...

        File file = getStorageFile();

        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(file);

            Set<String> set = doctors.keySet();
            Iterator<String> iter = set.iterator();

            while (iter.hasNext()) {

                String name = iter.next();
                List<String> datas = doctors.get(name);
                String login = datas.get(0);
                String depotDirectory = datas.get(1);
                String saveDirectory = datas.get(2);

                // Only the name is trimmed, so after a reload a name stored with spaces is keyed
                // by its trimmed form.
                printWriter.println(name.trim() + ";" + login + ";" + depotDirectory + ";" + saveDirectory);

            }
            printWriter.close();
        } catch (IOException e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(printWriter);
        }
    }

    /**
     * Returns the storage file in the user's home directory.
     *
     * @return the storage file
     */
    private File getStorageFile() {

        String userHome = System.getProperty("user.home");

        return new File(userHome + File.separator + SIMPLIFY_LOGINS_TXT);
    }

    /**
     * Writes three sample doctors into the real storage file, then prints each one; "Doctor 2"
     * shows an empty depot because null was stored as "".
     */
    public static void main(String[] args)
            throws IOException {

        DoctorsStore doctorsStore = new DoctorsStore();

        doctorsStore.add("Doctor 1", "login1", "depot1", "save1");
        doctorsStore.add("Doctor 2", "login2", null, "save2");
        doctorsStore.add("Doctor 3", "login3", "depot3", "save3");

        System.out.println("doctors: " + doctorsStore.getDoctorNames());

        List<String> list = doctorsStore.getDoctorNames();
        for (int i = 0; i < list.size(); i++) {
            System.out.println();
            String login = doctorsStore.getLogin(list.get(i));
            String depotDir = doctorsStore.getDepotDirectory(list.get(i));
            String saveDir = doctorsStore.getSaveDirectory(list.get(i));
            System.out.println("login   : " + login);
            System.out.println("depotDir: " + depotDir);
            System.out.println("saveDir : " + saveDir);
        }
    }
}
