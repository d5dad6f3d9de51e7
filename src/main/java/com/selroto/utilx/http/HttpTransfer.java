package com.selroto.utilx.http;

import java.io.File;
import java.io.IOException;

import org.apache.commons.httpclient.NameValuePair;

/**
 * Sends requests to a program of an HTTP server and receives its replies.
 */
public interface HttpTransfer
{
    /**
     * The base of the URL; the server program path is added after it.
     */
    public void setHttpHost( String httpHost );

    /**
     * Path of the program on the host; each request is posted to the host followed by this path.
     */
    public void setHttpServerProgram( String httpServerProgram );

    /**
     * The proxy settings apply to the requests made after they are set.
     */
    public void setHttpProxyAddress( String proxyAddress );

    public void setHttpProxyPort( int proxyPort );

    public void setHttpProxyUsername( String proxyUsername );

    public void setHttpProxyPassword( String proxyPassword );

    /** Posts the pairs as a form; the reply is then given by recv(). */
    public void send( NameValuePair[] requestParams ) throws IOException;

    /** Posts the pairs and the file as a multipart form; the reply is then given by recv(). */
    public void send( NameValuePair[] requestParams, File file ) throws IOException;

    /** Returns the body of the last reply. */
    public String recv();

    /** Posts the pairs as a form and writes the reply's body to the file. */
    public void downloadFile( NameValuePair[] requestParams, File file ) throws IOException;

    /** Returns true when a GET of the url answers 200. */
    public boolean isHttpReachable( String url );
}
