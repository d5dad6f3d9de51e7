package service.simplify.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Starts the stand-in Simplify server (stubs/SimplifyServer.java, run from the project root) once
 * per test JVM, as a separate process on a free port, and points the library at it by setting the
 * system property simplify.host. The process is ended, and its data folder removed, when the JVM
 * exits. Accounts: {@link #LOGIN}/{@link #PASSWORD} and {@link #LOGIN2}/{@link #PASSWORD2}.
 */
public final class StubServer {

    public static final String LOGIN = "doc1";
    public static final String PASSWORD = "pass1";
    public static final String LOGIN2 = "doc2";
    public static final String PASSWORD2 = "pass2";

    /**
     * These three are set only once launch has fully succeeded. A null process means the server is
     * not running yet.
     */
    private static Process process;
    private static int port;
    private static File dataDir;

    private StubServer() {
    }

    /** Starts the server unless it runs already; sets simplify.host to it either way. */
    public static synchronized void start() {
        if (process == null) {
            try {
                launch();
            } catch (IOException e) {
                throw new UncheckedIOException("could not start the stand-in server", e);
            }
        }
        // This is set even when the server is already running, because tests point simplify.host
        // elsewhere.
        System.setProperty("simplify.host", host());
    }

    /** The port the server listens on, on localhost. */
    public static int port() {
        // Because this goes through start(), it resets simplify.host as a side effect.
        start();
        return port;
    }

    /** "http://localhost:port". */
    public static String host() {
        // This does not start the server. Before start() the port is 0.
        return "http://localhost:" + port;
    }

    /** The server's data folder: uploads land there as jobId-name; put jobId.result there to make a job ready. */
    public static File dataDir() {
        start();
        return dataDir;
    }

    /** A localhost port where nothing listens (for connection error tests). */
    public static int closedPort() throws IOException {
        // Port 0 asks the system for a free port. The socket is closed on return, so nothing
        // listens there until something else binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void launch() throws IOException {
        File root = new File(System.getProperty("user.dir"));
        if (!new File(root, "stubs/SimplifyServer.java").isFile()) {
            throw new IOException("stubs/SimplifyServer.java not found: run the tests from the project root, not " + root);
        }
        // The port is released before the server binds it.
        int freePort = closedPort();
        File dir = Files.createTempDirectory("simplify-stub").toFile();
        // The same JDK that runs the tests is used. It runs the .java source file directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The arguments are the port, the data folder, then one login:password pair per account.
        Process p = new ProcessBuilder(java, "stubs/SimplifyServer.java", String.valueOf(freePort), dir.getPath(),
                LOGIN + ":" + PASSWORD, LOGIN2 + ":" + PASSWORD2)
                .directory(root).redirectErrorStream(true).start();
        // The hook is registered before waiting on startup, so a failed start still has its
        // process ended and its folder removed.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(p, dir)));

        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        StringBuilder seen = new StringBuilder();
        String line;
        // Lines before the ready line are kept for the error message.
        while ((line = out.readLine()) != null && !line.startsWith("SimplifyServer listening on")) {
            seen.append(line).append('\n');
        }
        // A null line means the output ended, meaning the process exited without listening.
        if (line == null) {
            throw new IOException("the stand-in server stopped before listening:\n" + seen);
        }
        // keeps reading its output so that the server never blocks on a full pipe
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // nothing to do
                }
            } catch (IOException e) {
                // the server is gone
            }
        }, "stub-server-output");
        // A daemon thread, so it never keeps the JVM alive.
        drain.setDaemon(true);
        drain.start();

        // These fields are assigned last, so a failed launch leaves process null and the next
        // start() tries again.
        process = p;
        port = freePort;
        dataDir = dir;
    }

    private static void stop(Process p, File dir) {
        p.destroy();
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            // Reverse order puts each file before its parent folder, so every folder is empty when
            // it is deleted.
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException e) {
            // left in the temp folder
        }
    }
}
