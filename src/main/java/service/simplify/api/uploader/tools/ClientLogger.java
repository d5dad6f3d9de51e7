package service.simplify.api.uploader.tools;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends dated lines to a log file, each written at once.
 */
public class ClientLogger {

    private String file;

    /** Throws IOException when the file can't be opened for appending. */
    public ClientLogger(String file) throws IOException {
        this.file = file;
        // Opening and closing in append mode creates a missing file and fails early when it can't
        // be written, without changing its content.
        new FileWriter(file, true).close();
    }

    /** Appends the line with the date and time; a failure is only printed. */
    public synchronized void log(String line) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            // The file is reopened for each line, so nothing stays buffered. synchronized keeps
            // lines from the threads of one logger from mixing.
            PrintWriter printWriter = new PrintWriter(new FileWriter(file, true));
            printWriter.println(date + " - " + line);
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
