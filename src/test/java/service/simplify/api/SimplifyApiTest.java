/*
 * Exercises SimplifyApi over HTTP against the server that StubServer runs as a separate process,
 * covering login, upload, result download, job listing, refused connections and proxies. The
 * server is started once for the class, and each test then works through the api field. The
 * simplify.host property and the proxy settings are process-wide, and some tests change them, so
 * they are set back after every test. The send helper and the login helper assert on the outcome,
 * so a refused call stops the test at the step that failed.
 */
package service.simplify.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selroto.utilx.http.HttpTransferOne;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SimplifyApi against the stand-in server (see StubServer). */
public class SimplifyApiTest {

    /**
     * Holds the audio and result files a test writes, and JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own SimplifyApi
     * object.
     */
    private final SimplifyApi api = new SimplifyApi();

    /**
     * Runs once before the first test, and start() launches the process only on its first call in
     * the JVM.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @After
    public void restoreHostAndProxy() {
        // A test that points simplify.host at an unreachable host would otherwise leave every
        // later test unable to connect.
        System.setProperty("simplify.host", StubServer.host());
        HttpTransferOne transfer = new HttpTransferOne();
        // A null address and port 0 leave the next test without the proxy set by the proxy tests.
        transfer.setHttpProxyAddress(null);
        transfer.setHttpProxyPort(0);
    }

    private void login() {
        // Uses the account StubServer passes to the server on its command line.
        assertEquals(ReturnCode.OK, api.httpsLogin(StubServer.LOGIN, StubServer.PASSWORD));
    }

    private File audio(String name, byte[] content) throws IOException {
        // newFile throws if the name already exists in this test's folder, so each name is used
        // once per test.
        File file = tmp.newFile(name);
        Files.write(file.toPath(), content);
        return file;
    }

    private int send(String doctor, String label) throws IOException {
        // The upload is a three-byte .wav named after the label, so different labels give
        // different files.
        int jobId = api.httpsSendFile(doctor, label, audio(label + ".wav", new byte[] {1, 2, 3}).getPath());
        // The error code is the assertion message, so a non-positive job id shows the reason it
        // was refused.
        assertTrue(api.getErrorCode(), jobId > 0);
        return jobId;
    }

    @Test
    public void login_acceptsTheRightPasswordOnly() {
        assertEquals(ReturnCode.OK, api.httpsLogin(StubServer.LOGIN, StubServer.PASSWORD));
        // A refused login returns the code and also leaves it for getErrorCode.
        assertEquals(ReturnCode.INVALID_LOGIN_OR_PASSWORD, api.httpsLogin(StubServer.LOGIN, "wrong"));
        assertEquals(ReturnCode.INVALID_LOGIN_OR_PASSWORD, api.getErrorCode());
    }

    @Test
    public void sendFile_uploadsTheFileOrRefuses() throws IOException {
        byte[] content = new byte[70000];
        for (int i = 0; i < content.length; i++) {
            // Because 31 is odd, i * 31 cast to a byte covers all 256 values every 256 bytes; for
            // example, i = 9 gives 279, which wraps to 23.
            content[i] = (byte) (i * 31); // every byte value, CR and LF included
        }
        File file = audio("dictation.wav", content);

        api.httpsLogoff();
        // -1 is the refusal value for uploads, and the reason is read separately.
        assertEquals(-1, api.httpsSendFile("Dr Send", "label", file.getPath()));
        assertEquals(ReturnCode.HTTP_NOT_LOGGED, api.getErrorCode());

        login();
        int jobId = api.httpsSendFile("Dr Send", "label", file.getPath());
        assertTrue(api.getErrorCode(), jobId > 0);
        // The server saves each upload as jobId-name in its data folder, so comparing those bytes
        // checks that the content arrived unchanged.
        assertArrayEquals(content, Files.readAllBytes(new File(StubServer.dataDir(), jobId + "-dictation.wav").toPath()));

        assertEquals(-1, api.httpsSendFile("Dr Send", "label", new File(tmp.getRoot(), "missing.wav").getPath()));
        assertEquals(ReturnCode.FILE_NOT_FOUND, api.getErrorCode());
        // An empty file is refused with the same code as an absent one.
        assertEquals(-1, api.httpsSendFile("Dr Send", "label", tmp.newFile("empty.wav").getPath()));
        assertEquals(ReturnCode.FILE_NOT_FOUND, api.getErrorCode());
    }

    @Test
    public void recvFile_givesTheStatusThenTheResult() throws IOException {
        login();
        int jobId = send("Dr Recv", "recv");
        File target = new File(tmp.getRoot(), "result.txt");

        // Until a result exists, the call returns the job's status and does not create the target
        // file.
        assertEquals(ReturnCode.STATUS_WAITING_TO_BE_PROCESSED, api.httpsRecvFile("Dr Recv", jobId, target.getPath()));
        assertFalse(target.exists());

        // Non-ASCII letters and a CRLF ending check that the result is copied byte for byte, with
        // no text conversion.
        byte[] result = "Compte rendu : échographie\r\n".getBytes(StandardCharsets.UTF_8);
        // Placing jobId.result in the data folder is what makes the job ready on the server.
        Files.write(new File(StubServer.dataDir(), jobId + ".result").toPath(), result);
        assertEquals(ReturnCode.OK, api.httpsRecvFile("Dr Recv", jobId, target.getPath()));
        assertArrayEquals(result, Files.readAllBytes(target.toPath()));

        // An id the server never gave out yields JOB_ID_NOT_FOUND rather than a status.
        assertEquals(ReturnCode.JOB_ID_NOT_FOUND, api.httpsRecvFile("Dr Recv", 99999, target.getPath()));
    }

    @Test
    public void getJobsInfo_writesTheListOrRefuses() throws IOException {
        login();
        int first = send("Dr Jobs", "first");
        int second = send("Dr Jobs", "second");
        // Both uploads are dated today, so a range from today to today holds both.
        String today = LocalDate.now().toString();
        File list = new File(tmp.getRoot(), "jobs.txt");

        // STATUS_ALL lists every status, and 0 is accepted in both numeric arguments.
        assertEquals(ReturnCode.OK, api.httpsGetJobsInfo("Dr Jobs", ReturnCode.STATUS_ALL, today, today, 0, 0, list.getPath()));
        List<String> expected = Arrays.asList(
                first + ";Dr Jobs;first;STATUS_WAITING_TO_BE_PROCESSED;" + today,
                second + ";Dr Jobs;second;STATUS_WAITING_TO_BE_PROCESSED;" + today);
        // Each line reads id;doctor;label;status;date, in upload order.
        assertEquals(expected, Files.readAllLines(list.toPath(), StandardCharsets.UTF_8));

        assertEquals(ReturnCode.OK, api.httpsGetJobsInfo("Dr Jobs", ReturnCode.STATUS_READY, null, null, 0, 0, list.getPath()));
        // Null dates are accepted, and with no job ready the file is rewritten empty, not left
        // with the earlier list.
        assertEquals(Collections.emptyList(), Files.readAllLines(list.toPath(), StandardCharsets.UTF_8));

        // Each bad argument has its own code: an unknown status name, a start date not written
        // like today's, and 1001 in the last numeric argument.
        assertEquals(ReturnCode.INVALID_STATUS, api.httpsGetJobsInfo("Dr Jobs", "STATUS_LOST", today, today, 0, 0, list.getPath()));
        assertEquals(ReturnCode.INVALID_START_DATE, api.httpsGetJobsInfo("Dr Jobs", null, "yesterday", today, 0, 0, list.getPath()));
        assertEquals(ReturnCode.LIMIT_TOO_BIG, api.httpsGetJobsInfo("Dr Jobs", null, today, today, 0, 1001, list.getPath()));
    }

    @Test
    public void connectionError_whenNothingListens() throws IOException {
        // closedPort gives a port that was free and has been closed again, so the connection is
        // refused.
        System.setProperty("simplify.host", "http://localhost:" + StubServer.closedPort());
        assertEquals(ReturnCode.HTTP_CONNECTION_ERROR, api.httpsLogin(StubServer.LOGIN, StubServer.PASSWORD));
    }

    @Test
    public void proxy_isUsedForEveryCall() throws IOException {
        int proxyPort = StubServer.port(); // before the host is changed: port() sets it back
        // The .invalid top-level domain never resolves, so without a proxy the login cannot
        // connect.
        System.setProperty("simplify.host", "http://simplify.invalid");
        assertEquals(ReturnCode.HTTP_CONNECTION_ERROR, api.httpsLogin(StubServer.LOGIN, StubServer.PASSWORD));

        // The proxy is the same server on localhost, which answers requests whose URL names the
        // unresolvable host.
        api.setHttpProxy("localhost", proxyPort, null, null);
        assertEquals(ReturnCode.OK, api.httpsLogin(StubServer.LOGIN, StubServer.PASSWORD));
        // the calls after the login go through it as well
        send("Dr Proxy", "proxy");
    }

    @Test
    public void proxy_setAfterTheLogin_servesTheNextCalls() throws IOException {
        login();
        // The host is changed only after the proxy is set, so the upload can reach the server only
        // through the proxy.
        api.setHttpProxy("localhost", StubServer.port(), null, null);
        System.setProperty("simplify.host", "http://simplify.invalid");
        send("Dr Proxy", "after");
    }
}
