// A stand-in for the Simplify dictation service, for runs and tests on this machine.
// It is NOT the real service: it keeps its jobs in memory and computes every answer itself.
//
// Run (JDK 11+, no dependencies):
//   java stubs/SimplifyServer.java <port> <data folder> <login:password>...
// Uploaded files are stored in the data folder as <jobId>-<file name>. A job becomes
// STATUS_READY once a file <jobId>.result is put in the data folder (by a person or a test);
// that file is what a download returns.
// Since the HTTP server dispatches on the path of the request URI, it also answers requests
// sent to it as an HTTP proxy (absolute URI in the request line).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimplifyServer {

    static class Job {
        int id;
        String login, doctor, label;
        String status = "STATUS_WAITING_TO_BE_PROCESSED";
        LocalDate date = LocalDate.now();
    }

    static final List<String> PROGRAMS = List.of("/ApiFileUploadAction.3p", "/ApiFileDownloadAction.3p",
            "/ApiGetJobsInfo.3p");
    static Path dataDir;
    static final Map<String, String> accounts = new HashMap<>(); // login -> password
    static final Map<String, String> tokens = new HashMap<>();   // token -> login
    static final List<Job> jobs = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: java stubs/SimplifyServer.java <port> <data folder> <login:password>...");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        dataDir = Files.createDirectories(Paths.get(args[1]));
        for (int i = 2; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            accounts.put(args[i].substring(0, colon), args[i].substring(colon + 1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SimplifyServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("SimplifyServer listening on " + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET")) {
                reply = text("Simplify stand-in server");
            } else {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> form = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type, form, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), form);
                }
                synchronized (SimplifyServer.class) {
                    reply = answer(path, form, files);
                }
                if (reply == null) {
                    code = 404;
                    reply = text("UNKNOWN_PROGRAM " + path);
                }
            }
        } catch (Exception e) {
            code = 500;
            reply = text("SERVER_ON_ERROR " + e);
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The reply of a program, or null for an unknown one. Called under the class lock. */
    static byte[] answer(String path, Map<String, String> form, Map<String, byte[]> files) throws IOException {
        String login = form.getOrDefault("login", "");
        if (path.equals("/ApiClientLogin.3p")) {
            if (!form.getOrDefault("password", "").equals(accounts.get(login))) {
                return text("INVALID_LOGIN_OR_PASSWORD");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, login);
            return text("OK " + token);
        }
        if (!PROGRAMS.contains(path)) {
            return null;
        }
        String token = form.getOrDefault("token", "");
        if (!login.equals(tokens.get(token))) {
            return text("INVALID_LOGIN_OR_PASSWORD");
        }
        String doctor = form.getOrDefault("doctor_name", "");
        boolean download = "true".equals(form.get("download"));
        switch (path) {
            case "/ApiFileUploadAction.3p": {
                if (doctor.isEmpty()) {
                    return text("INVALID_DOCTOR_NAME");
                }
                if (!files.containsKey("file")) {
                    return text("FILE_NOT_FOUND");
                }
                Job job = new Job();
                job.id = jobs.size() + 1;
                job.login = login;
                job.doctor = doctor;
                job.label = form.getOrDefault("label", "");
                // keeps only the last part of the name: no way out of the data folder
                String name = form.getOrDefault("file.filename", "file").replaceAll(".*[/\\\\]", "");
                Files.write(dataDir.resolve(job.id + "-" + name), files.get("file"));
                jobs.add(job);
                return text("OK " + job.id);
            }
            case "/ApiFileDownloadAction.3p": {
                Job job = jobs.stream().filter(j -> String.valueOf(j.id).equals(form.get("job_id")) && j.login.equals(login))
                        .findFirst().orElse(null);
                if (job == null) {
                    return text("JOB_ID_NOT_FOUND");
                }
                String status = statusOf(job);
                if (download && status.equals("STATUS_READY")) {
                    return Files.readAllBytes(dataDir.resolve(job.id + ".result"));
                }
                return text(status);
            }
            default: { // "/ApiGetJobsInfo.3p"
                String wanted = form.getOrDefault("status", "STATUS_ALL");
                LocalDate start = date(form.get("startdate"));
                LocalDate end = date(form.get("enddate"));
                if (start == null) {
                    return text("INVALID_START_DATE");
                }
                if (end == null) {
                    return text("INVALID_END_DATE");
                }
                int offset = Integer.parseInt(form.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(form.getOrDefault("limit", "1000"));
                if (limit > 1000) {
                    return text("LIMIT_TOO_BIG");
                }
                if (!download) {
                    return text("OK");
                }
                StringBuilder lines = new StringBuilder();
                for (Job j : jobs) {
                    String status = statusOf(j);
                    if (j.login.equals(login) && j.doctor.equals(doctor)
                            && (wanted.equals("STATUS_ALL") || wanted.equals(status))
                            && !j.date.isBefore(start) && !j.date.isAfter(end)) {
                        if (offset > 0) {
                            offset--;
                        } else if (limit-- > 0) {
                            lines.append(j.id).append(';').append(j.doctor).append(';').append(j.label)
                                    .append(';').append(status).append(';').append(j.date).append('\n');
                        }
                    }
                }
                return text(lines.toString());
            }
        }
    }

    static String statusOf(Job job) {
        return Files.exists(dataDir.resolve(job.id + ".result")) ? "STATUS_READY" : job.status;
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (Exception e) { // null or not yyyy-MM-dd
            return null;
        }
    }

    static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void parseForm(String body, Map<String, String> form) {
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (!pair.isEmpty()) {
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
    }

    static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * Splits a multipart/form-data body: parts with a filename go to files (their name to
     * form as "<name>.filename"), the others to form as UTF-8 text.
     */
    static void parseMultipart(byte[] body, String type, Map<String, String> form, Map<String, byte[]> files) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) {
            return;
        }
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // a CRLF before the body so that the first delimiter looks like the others
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 > data.length || (data[start] == '-' && data[start + 1] == '-')) {
                return; // closing delimiter
            }
            int headersEnd = indexOf(data, text("\r\n\r\n"), start);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd);
            if (next < 0) {
                return;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headersEnd + 4, next);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    files.put(name.group(1), content);
                    form.put(name.group(1) + ".filename", filename.group(1));
                } else {
                    form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i + pattern.length <= data.length; i++) {
            int k = 0;
            while (k < pattern.length && data[i + k] == pattern[k]) {
                k++;
            }
            if (k == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
