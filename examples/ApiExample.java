// A short example of the SimplifyApi library: logs in, sends an audio file, asks for its result
// and writes the list of today's jobs to a file. Build the jar first (mvn package), then:
//   java -Dsimplify.host=http://localhost:8080 -cp target/simplify-httpsuploader.jar examples/ApiExample.java <login> <password> <audio file>
// (for a local try, start the stand-in server: java stubs/SimplifyServer.java 8080 /tmp/simplify doc1:pass1)

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import service.simplify.api.ReturnCode;
import service.simplify.api.SimplifyApi;

public class ApiExample {

    public static void main(String[] args) throws Exception {
        // Exit status 2 marks a usage error; status 1 marks a failed call below.
        if (args.length != 3) {
            System.err.println("usage: ApiExample <login> <password> <audio file>");
            System.exit(2);
        }
        String doctor = "Dr Exemple";
        SimplifyApi api = new SimplifyApi();

        String rc = api.httpsLogin(args[0], args[1]);
        System.out.println("httpsLogin: " + rc);
        if (!rc.equals(ReturnCode.OK)) {
            System.exit(1);
        }

        // A negative job id is taken as a failure, and its reason is then read from
        // getErrorCode().
        int jobId = api.httpsSendFile(doctor, "example", args[2]);
        System.out.println("httpsSendFile: " + (jobId < 0 ? api.getErrorCode() : "OK, job " + jobId));
        if (jobId < 0) {
            System.exit(1);
        }

        // A new temporary folder, so the result and list files are written next to nothing else.
        File folder = Files.createTempDirectory("simplify-example").toFile();
        File result = new File(folder, "job-" + jobId + ".result");
        rc = api.httpsRecvFile(doctor, jobId, result.getPath());
        System.out.println("httpsRecvFile: " + (rc.equals(ReturnCode.OK) ? "downloaded to " + result : rc));

        File list = new File(folder, "jobs.txt");
        // LocalDate.toString() gives the yyyy-MM-dd form; the same day is passed as both the first
        // and the last day.
        String today = LocalDate.now().toString();
        rc = api.httpsGetJobsInfo(doctor, ReturnCode.STATUS_ALL, today, today, 0, 0, list.getPath());
        System.out.println("httpsGetJobsInfo: " + rc);
        // The list file is read back only when the call reports OK.
        if (rc.equals(ReturnCode.OK)) {
            System.out.println("jobs of today, in " + list + ":");
            System.out.print(new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8));
        }
        api.httpsLogoff();
    }
}
