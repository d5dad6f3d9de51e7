package service.simplify.api.uploader.tools;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * File checks of the uploader.
 */
public class FileUtil {

    /**
     * Returns false while another program still holds the file: it can't be opened for writing
     * and locked.
     */
    public boolean isUnlockedForWrite(File file) {
        RandomAccessFile randomAccessFile = null;
        try {
            // Mode "rw" creates a missing file, so a missing file gives true and is left behind,
            // empty.
            randomAccessFile = new RandomAccessFile(file, "rw");
            // tryLock gives null when another program holds a lock, and throws
            // OverlappingFileLockException when this JVM already holds one.
            FileLock lock = randomAccessFile.getChannel().tryLock();
            if (lock == null) {
                return false;
            }
            lock.release();
            return true;
        } catch (IOException e) {
            return false;
        } catch (OverlappingFileLockException e) {
            return false;
        } finally {
            try {
                // Closing the file also closes its channel.
                if (randomAccessFile != null) randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
