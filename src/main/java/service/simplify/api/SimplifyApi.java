package service.simplify.api;

import com.selroto.sql.util.TimestampConverter;
import com.selroto.utilx.http.ErrorManager;
import com.selroto.utilx.http.HttpProxyParameters;
import com.selroto.utilx.http.HttpTransfer;
import com.selroto.utilx.http.HttpTransferOne;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;

import org.apache.commons.httpclient.NameValuePair;

import service.simplify.api.parms.Parms;

/**
 * The class interfaces the HTTP API. All API methods are public. Errors and<br>
 * exceptions are not raised but directly returned as String codes.<br><p>
 * Details of the last error are available through getErrorCode(),<br>
 * getExceptionMessage() and getStackTrace().<br>
 */
public class SimplifyApi
{
    /** Error messaging. */
    private ErrorManager errorMgr = new ErrorManager();

    /**
     * Stays null until setHttpProxy is called; every call then applies it to its transfer.
     */
    private HttpProxyParameters httpProxyParameters ;

    // Returned by httpsSendFile(String,String,String) on error.
    private static final int NO_VALID_JOB_NUMBER=-1 ;

    /**
     * Static, so the login and token are shared by every SimplifyApi instance; httpsLogoff on one
     * logs off all.
     */
    private static String m_login = null;
    private static String m_authenticationToken = null;

    /**
     * Constructor.
     * Sets the host of the HTTP server.
     */
    public SimplifyApi () {
        // This transfer object is discarded when the constructor ends; each API call builds its
        // own.
        HttpTransfer httpTransfer = new HttpTransferOne();
        httpTransfer.setHttpHost( "https://docs-service.example/api");
    }


    /** Getters returning the current status of the last operation performed. */
    public String getErrorCode()        { return errorMgr.getErrorCode(); }

    /** Returns the exception's message if an exception occurred. */
    public String getExceptionMessage() { return errorMgr.getExceptionMessage(); }

    /** Returns the exception's stacktrace if an exception occurred. */
    public String getStackTrace()       { return errorMgr.getStackTrace(); }

    /**
     * Sets the HTTP proxy parameters.
     *
     * @param proxyAddress	Proxy address
     * @param proxyPort		Proxy port
     *
     * @param username	Proxy username
     * @param password	Proxy password
     *
     * Optionnally, if the proxy needs a username and password.
     */
    public void setHttpProxy(String proxyAddress, int proxyPort, String username, String password) {
        // Clears the previous error so getErrorCode reflects this call only.
        errorMgr.setOperationOk();
        httpProxyParameters = new HttpProxyParameters();
        httpProxyParameters.setHttpProxyAddress(proxyAddress);
        httpProxyParameters.setHttpProxyPort(proxyPort);
        httpProxyParameters.setHttpProxyUsername(username);
        httpProxyParameters.setHttpProxyPassword(password);
    }

    /** Applies the proxy given to setHttpProxy, if any, to the transfer. */
    private void applyHttpProxy(HttpTransfer httpTransfer) {
        if (httpProxyParameters != null) {
            httpTransfer.setHttpProxyAddress(httpProxyParameters.getHttpProxyAddress());
            httpTransfer.setHttpProxyPort(httpProxyParameters.getHttpProxyPort());
            httpTransfer.setHttpProxyUsername(httpProxyParameters.getHttpProxyUsername());
            httpTransfer.setHttpProxyPassword(httpProxyParameters.getHttpProxyPassword());
        }
    }

    /**
     * HTTP login.
     * Logs in to the server and keeps the login and authentication token for the next calls.
     *
     * @param login	API login
     * @param password	API password
     *
     * @return Upon a successful login, a return code is returned as a String of the form:
     * OK
     * @return for invalid login and or password errors:
     * INVALID_LOGIN_OR_PASSWORD
     */
    public String httpsLogin(String login, String password) {
        // Reset first so an early validation return leaves only this call's error recorded.
        errorMgr.setOperationOk();

        String errCode = null;
        // Validates the login and password
        if(login == null) {
            errCode = ReturnCode.INVALID_LOGIN_OR_PASSWORD;
            errorMgr.setErrorCode(errCode, null);
            return errCode;
        }
        if (password == null) {
            errCode = ReturnCode.INVALID_LOGIN_OR_PASSWORD;
            errorMgr.setErrorCode(errCode, null);
            return errCode;
        }

        //Instanciates the HTTP object
        HttpTransfer httpTransfer = new HttpTransferOne ();

        // Without setHttpProxy the request goes out directly.
        applyHttpProxy(httpTransfer);
        httpTransfer.setHttpServerProgram(Parms.SERV_API_CLIENT_LOGIN);


        NameValuePair[] requestParams = { new NameValuePair("login", login),
                                          new NameValuePair("password", password)};

        //Sends the request
        String response= null;
        // Catch order matters: the specific java.net subclasses must precede IOException or they
        // would never be reached.
        try { httpTransfer.send(requestParams); }
        catch (java.net.ConnectException e) { errCode= ReturnCode.HTTP_CONNECTION_ERROR;       errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.SocketException e) { errCode= ReturnCode.HTTP_CONNECTION_ERROR;       errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.UnknownServiceException e) { errCode= ReturnCode.SERVER_ON_ERROR;      errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.ProtocolException e) { errCode= ReturnCode.SERVER_ON_ERROR;            errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.io.IOException e) { errCode= ReturnCode.HTTP_CONNECTION_ERROR;             errorMgr.setErrorCode(errCode, e); return errCode; }

        //Receives the response
        response = httpTransfer.recv();

        //Fills in the methods invocation result
        if (response.startsWith(ReturnCode.INVALID_LOGIN_OR_PASSWORD)) {
            // Checked before OK because both are prefixes of the raw response text.
            errCode = ReturnCode.INVALID_LOGIN_OR_PASSWORD;
            errorMgr.setErrorCode(errCode, null);
            return errCode;
        } else if (response.startsWith(ReturnCode.OK)) {
        	// The previous token is kept on any failure path; only a successful response replaces
        	// it.
        	m_login = login;
            // The token follows "OK" and a separator character
            m_authenticationToken = response.substring(ReturnCode.OK.length()+1);
            // A reply of exactly "OK" with no separator would make substring throw
            // StringIndexOutOfBoundsException.
            return ReturnCode.OK;
        }
        // Any other reply, including server errors, is reported as a bad login.
        errCode = ReturnCode.INVALID_LOGIN_OR_PASSWORD;
        errorMgr.setErrorCode(errCode, null);
        return errCode;
    }

    /**
     * HTTP logoff.
     * Forgets the login and authentication token.
     */
    public void httpsLogoff() {
        // Later calls then fail early with HTTP_NOT_LOGGED without contacting the server.
        errorMgr.setOperationOk();
        m_login = null;
        m_authenticationToken = null;
    }

    /**
     * Upload file.
     * This API allows a client to submit a new job to be processed. It is assumed<br>
     * that the user has already successfully logged in via httpsLogin.<br>
     *
     * @param doctorName doctor name
     * @param label Optional label for the file
     * @param fileName full path of the file
     *
     * @return Upon success, the job identifier returned by the server.
     * @return -1 on error; the error code is then available through getErrorCode().
     */
    public int httpsSendFile(String doctorName, String label, String fileName) {
        // Returns the job id, or NO_VALID_JOB_NUMBER (-1) with the reason in getErrorCode().
        errorMgr.setOperationOk();
        //Validates all data
        if (  m_login                == null
           || m_authenticationToken  == null ) { errorMgr.setErrorCode(ReturnCode.HTTP_NOT_LOGGED, null);      return NO_VALID_JOB_NUMBER; }
        if (doctorName              == null) {errorMgr.setErrorCode(ReturnCode.INVALID_DOCTOR_NAME, null);     return NO_VALID_JOB_NUMBER; }
        if (fileName                == null) { errorMgr.setErrorCode(ReturnCode.FILE_NOT_FOUND, null);          return NO_VALID_JOB_NUMBER; }

        //Validates the file
        //Uses the file name as label if no label is given
        java.io.File file = new java.io.File(fileName);
        // An empty file is refused as if it did not exist.
        if (!file.exists() || file.length() == 0) {errorMgr.setErrorCode(ReturnCode.FILE_NOT_FOUND, null);    return NO_VALID_JOB_NUMBER; }

        if (label == null)      { label = fileName; }
        // Larger files are refused before any network traffic.
        if (file.length() > Parms.MAX_UPLOAD_SIZE) { errorMgr.setErrorCode(ReturnCode.FILE_SIZE_TOO_BIG, null);return NO_VALID_JOB_NUMBER; }

        //Initializes the HTTP object
        HttpTransfer httpTransfer = new HttpTransferOne ();

        applyHttpProxy(httpTransfer);
        httpTransfer.setHttpServerProgram(Parms.SERV_API_FILE_UPLOAD_ACTION);

        String errCode=null;

        NameValuePair[] requestParams = { new NameValuePair("login", m_login),
                                          new NameValuePair("token", m_authenticationToken),
                                          new NameValuePair("doctor_name", doctorName),
                                          new NameValuePair("label", label)};
        //Sends the file
        try {
            errorMgr.setOperationOk();
            httpTransfer.send(requestParams, file);
        }
        catch (java.net.ConnectException e) { errCode= ReturnCode.HTTP_CONNECTION_ERROR;   errorMgr.setErrorCode(errCode, e); return NO_VALID_JOB_NUMBER ; }
        catch (java.net.SocketException e) { errCode= ReturnCode.HTTP_CONNECTION_ERROR;   errorMgr.setErrorCode(errCode, e); return NO_VALID_JOB_NUMBER ; }
        catch (java.net.UnknownServiceException e) { errCode= ReturnCode.SERVER_ON_ERROR;  errorMgr.setErrorCode(errCode, e); return NO_VALID_JOB_NUMBER ; }
        catch (java.net.ProtocolException e) { errCode= ReturnCode.SERVER_ON_ERROR;        errorMgr.setErrorCode(errCode, e); return NO_VALID_JOB_NUMBER ; }
        catch (java.io.IOException e) { errCode= ReturnCode.HTTP_CONNECTION_ERROR;         errorMgr.setErrorCode(errCode, e); return NO_VALID_JOB_NUMBER ;}

        //Receives the response
        String response = httpTransfer.recv();

        //Checks the response
        if (response.startsWith(ReturnCode.INVALID_LOGIN_OR_PASSWORD)) {
            // A rejected token is reported as HTTP_NOT_LOGGED, not as a bad password.
            errorMgr.setErrorCode(ReturnCode.HTTP_NOT_LOGGED, null);
            return NO_VALID_JOB_NUMBER ;
        }
        if (response.startsWith(ReturnCode.OK))
        {
            String strJobId = response.substring(ReturnCode.OK.length()+1);
            strJobId = strJobId.trim();
            // A non-numeric id after "OK " throws NumberFormatException out of this method instead
            // of returning -1.
            return Integer.parseInt(strJobId);
        }
        //Fills in the methods invocation result
        java.lang.Exception e = new java.lang.Exception (response);
        // The raw server reply becomes the exception message so it can be read through
        // getExceptionMessage().
        errorMgr.setErrorCode(ReturnCode.SERVER_ON_ERROR, e);
        return NO_VALID_JOB_NUMBER;
    }


    /**
     * Download File.
     * This API allows a client to download the result file of a job.
     *
     * @param  doctorName doctor name
     * @param  jobId job identifier given by httpsSendFile
     * @param  fileName full path of the file
     *
     * @return OK if the file was downloaded.
     * @return The job status returned by the server if the job is not ready.
     * @return An error code otherwise.
     */
    public String httpsRecvFile(String doctorName, final int jobId, final String fileName) {
        errorMgr.setOperationOk();
        String errCode = null;
        //Validates all data
        if (  m_login                == null
           || m_authenticationToken  == null ) { errCode = ReturnCode.HTTP_NOT_LOGGED;   errorMgr.setErrorCode(errCode, null); return errCode; }
        if (doctorName == null)                { errCode = ReturnCode.INVALID_DOCTOR_NAME;errorMgr.setErrorCode(errCode, null); return errCode; }
        if (fileName    == null)               { errCode = ReturnCode.INVALID_FILE_NAME;  errorMgr.setErrorCode(errCode, null); return errCode; }

        // Checks that the file can be written
        File f = new File(fileName);
        // Creating then deleting the file proves the path is writable; an existing file at that
        // path is truncated and removed.
        try{
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.close();
            f.delete();
        }
        catch (java.io.IOException e) { errCode= ReturnCode.INVALID_FILE_NAME;  errorMgr.setErrorCode(errCode, e); return errCode ;}

        //Instanciates the HTTP object
        HttpTransfer httpTransfer = new HttpTransferOne ();
        applyHttpProxy(httpTransfer);

        //Sets the servlet name
        httpTransfer.setHttpServerProgram(Parms.SERV_API_FILE_DOWNLOAD_ACTION);
        //Sends the request
        NameValuePair[] requestParams = { new NameValuePair("login", m_login),
                                          new NameValuePair("token", m_authenticationToken),
                                          new NameValuePair("doctor_name", doctorName),
                                          new NameValuePair("job_id", jobId+""),
                                          new NameValuePair("download", "false")};
        try
        {
            // First pass with download=false only asks for the job status.
            httpTransfer.send(requestParams);
        }
        catch (java.net.ConnectException e)        { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e);return errCode; }
        catch (java.net.SocketException e)         { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.UnknownServiceException e) { errCode = ReturnCode.SERVER_ON_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.ProtocolException e)       { errCode = ReturnCode.SERVER_ON_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.io.IOException e)              { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }

        //Receives the response
        String response = httpTransfer.recv();

        // Check response results
        if (response.startsWith(ReturnCode.INVALID_LOGIN_OR_PASSWORD)) {
            // Unlike the other early returns, this and the next check leave getErrorCode() at OK.
            return ReturnCode.HTTP_NOT_LOGGED;
        }
        if (response.startsWith(ReturnCode.JOB_ID_NOT_FOUND) ) {return ReturnCode.JOB_ID_NOT_FOUND; }
       	// Trimmed before the STATUS checks so surrounding whitespace does not hide the prefix.
       	response = response.trim();
        if (!response.startsWith("STATUS"))
        {
        	// The server's raw reply is stored as the error code, while the caller sees
        	// SERVER_ON_ERROR.
        	errorMgr.setErrorCode(response, null);
        	return ReturnCode.SERVER_ON_ERROR ;
        }

        // Prefix test: STATUS_READY must not become a prefix of another status name or that status
        // would trigger a download.
        if (!response.startsWith(ReturnCode.STATUS_READY))
        {
            // A not-ready job returns its status string as-is so the caller can poll again later.
            return response;
        }

        // Download is possible
        NameValuePair[] requestParamsForDownload = { new NameValuePair("login", m_login),
                		                     new NameValuePair("token", m_authenticationToken),
                		                     new NameValuePair("doctor_name", doctorName),
                		                     new NameValuePair("job_id", jobId+""),
                		                     new NameValuePair("download", "true")};
        //Sends the request
        try
        {
            // Second request on the same transfer object, now with download=true, writes the
            // result into fileName.
            httpTransfer.downloadFile(requestParamsForDownload, new File(fileName));
            return ReturnCode.OK;
        }
        catch (java.net.ConnectException e)        { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.SocketException e)         { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.UnknownServiceException e) { errCode = ReturnCode.SERVER_ON_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.ProtocolException e)       { errCode = ReturnCode.SERVER_ON_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.io.IOException e)              { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
    }


    /**
     * GetJobsInfo.
     * This method allows a client to get the information on jobs that have been uploaded
     *
     * @param  doctorName doctor name
     * @param  status of the job to search for, must be one of:
     *       STATUS_WAITING_TO_BE_PROCESSED
     *       STATUS_BEING_PROCESSED
     *       STATUS_WAITING_TO_BE_CONTROLLED
     *       STATUS_BEING_CONTROLLED
     *       STATUS_READY
     *       STATUS_ARCHIVED
     *       STATUS_ALL (default if null or empty)
     * @param  startDate start of the date range to search in; today if null or empty.
     * @param  endDate end of the date range to search in; today if null or empty.
     * @param  offset used for pagination purposes of the result set.
     * @param  limit max number of results to return to the user. Upper bound is 1000;<br>
     *         0 means 1000.
     * @param  fileName full path of the file that will contain the results of this operation.
     *
     * @return Upon success, the trimmed response of the server, which starts with OK.
     *
     * Returned values for deterministic errors are as follows:
     * - HTTP_NOT_LOGGED
     * - INVALID_DOCTOR_NAME
     * - INVALID_START_DATE
     * - INVALID_END_DATE
     * - INVALID_STATUS
     * - LIMIT_TOO_BIG
     * - INVALID_FILE_NAME
     */
    public String httpsGetJobsInfo(String doctorName, String status, String startDate,
                          String endDate,
                          int offset, int limit, String fileName) {
        errorMgr.setOperationOk();
        String errCode = null;
        // Validates all data
        if (m_login == null || m_authenticationToken  == null ) {
            errCode = ReturnCode.HTTP_NOT_LOGGED;
            errorMgr.setErrorCode(errCode, null);
            return errCode; }
        if (doctorName == null) {
            errCode = ReturnCode.INVALID_DOCTOR_NAME;
            errorMgr.setErrorCode(errCode, null);
            return errCode; }
        // 0 is mapped to the maximum before the upper-bound check, so it always passes; negative
        // limits are sent unchanged.
        if (limit == 0) { 
        	limit = Parms.MAX_ALLOWED_LIMIT; // 0 means the maximum number of rows
        	}
        if (limit > Parms.MAX_ALLOWED_LIMIT) {
            errCode = ReturnCode.LIMIT_TOO_BIG;
            errorMgr.setErrorCode(errCode, null);
            return errCode;
        }
        // Validates the status value
        if (status == null || status.equals("")) {
            status = ReturnCode.STATUS_ALL;
        }
        if ( !status.equals(ReturnCode.STATUS_ALL)
             &&!status.equals(ReturnCode.STATUS_WAITING_TO_BE_PROCESSED)
             &&!status.equals(ReturnCode.STATUS_BEING_PROCESSED)
             &&!status.equals(ReturnCode.STATUS_WAITING_TO_BE_CONTROLLED)
             &&!status.equals(ReturnCode.STATUS_BEING_CONTROLLED)
             &&!status.equals(ReturnCode.STATUS_READY)
             &&!status.equals(ReturnCode.STATUS_ARCHIVED)) {
            errorMgr.setErrorCode(ReturnCode.INVALID_STATUS, null);
            return ReturnCode.INVALID_STATUS;
        }
        // Validates the start and end dates
        TimestampConverter tsConverter = new TimestampConverter();
        if (startDate == null || startDate.equals("")) {
            // Both defaults use today, so an omitted range covers a single day.
            startDate = tsConverter.GetDateReverse(new GregorianCalendar());
        }
        if (endDate == null || endDate.equals("")) {
            endDate = tsConverter.GetDateReverse(new GregorianCalendar());
        }
        // The parsed values are discarded; the conversions only serve to reject malformed dates.
        try {
            tsConverter.ToTimestamp(startDate);
        } catch(Exception e) {
            errorMgr.setErrorCode(ReturnCode.INVALID_START_DATE, e);
            return ReturnCode.INVALID_START_DATE;
        }
        try {
            tsConverter.ToTimestamp(endDate);
        } catch(Exception e) {
            errorMgr.setErrorCode(ReturnCode.INVALID_END_DATE, e);
            return ReturnCode.INVALID_END_DATE;
        }

        // Checked only after status and dates, so those errors take precedence over a null file
        // name.
        if (fileName   == null) {
            errCode = ReturnCode.INVALID_FILE_NAME;
            errorMgr.setErrorCode(errCode, null);
            return errCode;
        }

        // Checks that the file can be written
        File f = new File(fileName);
        // Same writability probe as httpsRecvFile; an existing file at that path is deleted.
        try{
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.close();
            f.delete();
        }
        catch (java.io.IOException e) {errCode= ReturnCode.INVALID_FILE_NAME;  errorMgr.setErrorCode(errCode, e); return errCode ;}

        //Initializes the HTTP object
        HttpTransfer httpTransfer = new HttpTransferOne ();
        applyHttpProxy(httpTransfer);
        //Sets the servlet name
        httpTransfer.setHttpServerProgram(Parms.SERV_API_GET_JOBS_INFO);
        //Sends the query to the server
        NameValuePair[] requestParams = { new NameValuePair("login",m_login),
                                          new NameValuePair("token", m_authenticationToken),
                                          new NameValuePair("doctor_name", doctorName),
                                          new NameValuePair("status", status),
                                          new NameValuePair("startdate", startDate),
                                          new NameValuePair("enddate", endDate),
                                          new NameValuePair("offset", offset+""),
                                          new NameValuePair("limit", limit+""),
                                          new NameValuePair("download", "false")};
        
        //Sends the request
        try { httpTransfer.send(requestParams); }
        catch (java.net.ConnectException e) { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.SocketException e) { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.UnknownServiceException e) { errCode = ReturnCode.SERVER_ON_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.ProtocolException e) { errCode = ReturnCode.SERVER_ON_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.io.IOException e) { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }

        //Receives the response
        String response = httpTransfer.recv();

        // Any non-OK reply is returned trimmed without setting getErrorCode().
        if (!response.startsWith(ReturnCode.OK)) return response.trim();

        //Sends the request
        NameValuePair[] requestParamsForDownload = { new NameValuePair("login",m_login),
                                                     new NameValuePair("token", m_authenticationToken),
                                                     new NameValuePair("doctor_name", doctorName),
                                                     new NameValuePair("status", status),
                                                     new NameValuePair("startdate", startDate),
                                                     new NameValuePair("enddate", endDate),
                                                     new NameValuePair("offset", offset+""),
                                                     new NameValuePair("limit", limit+""),
                                                     new NameValuePair("download", "true")};
        // Repeats the query with download=true so the results are written to fileName.
        try { httpTransfer.downloadFile(requestParamsForDownload, new File(fileName)); }
        catch (java.net.ConnectException e) { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.SocketException e) { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.UnknownServiceException e) { errCode = ReturnCode.SERVER_ON_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.net.ProtocolException e) { errCode = ReturnCode.SERVER_ON_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        catch (java.io.IOException e) { errCode = ReturnCode.HTTP_CONNECTION_ERROR; errorMgr.setErrorCode(errCode, e); return errCode; }
        // The reply of the first request is returned, not the downloaded content.
        return  response.trim();
    }




}
