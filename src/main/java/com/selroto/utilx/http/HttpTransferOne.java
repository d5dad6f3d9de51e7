/*
 * Posts form or multipart requests through commons-httpclient, then either keeps the reply body
 * for recv() or streams it into a file. Every request goes through post(), which builds the URL
 * from the host and this instance's program path, then execute(), which makes a new HttpClient
 * with the proxy settings if a proxy is set. A status other than 200 is released and thrown inside
 * post(), so callers only get a method with a 200 reply. send and downloadFile release the
 * connection in finally once the body is read.
 */
package com.selroto.utilx.http;

import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.FileUtils;

/**
 * HttpTransfer on commons-httpclient. The host and the proxy are class-wide: set once, they serve
 * every instance. The system property simplify.host, when set, takes precedence over the host.
 */
public class HttpTransferOne implements HttpTransfer
{
    private static final String CHARSET = "UTF-8";

    private static String httpHost = null;
    private static String proxyAddress = null;
    private static int proxyPort = 0;
    private static String proxyUsername = null;
    private static String proxyPassword = null;

    private String httpServerProgram = "";
    /**
     * Body of the last send() that succeeded; starts null and keeps its old value when a send
     * throws, because the assignment comes after post() and the body read.
     */
    private String response = null;

    public void setHttpHost( String host )                { httpHost = host; }
    public void setHttpServerProgram( String program )    { this.httpServerProgram = program; }
    public void setHttpProxyAddress( String address )     { proxyAddress = address; }
    public void setHttpProxyPort( int port )              { proxyPort = port; }
    public void setHttpProxyUsername( String username )   { proxyUsername = username; }
    public void setHttpProxyPassword( String password )   { proxyPassword = password; }

    public void send( NameValuePair[] requestParams ) throws IOException
    {
        // A null file makes post() send a plain url-encoded form instead of multipart.
        this.send( requestParams, null );
    }

    public void send( NameValuePair[] requestParams, File file ) throws IOException
    {
        PostMethod post = this.post( requestParams, file );
        try
        {
            this.response = post.getResponseBodyAsString();
        }
        finally
        {
            post.releaseConnection();
        }
    }

    public String recv()
    {
        return this.response;
    }

    public void downloadFile( NameValuePair[] requestParams, File file ) throws IOException
    {
        // No file is given, so the request is a plain form; only the reply is a file.
        PostMethod post = this.post( requestParams, null );
        try
        {
            // The body is streamed into the file and never stored, so recv() still returns the
            // reply of the last send().
            FileUtils.copyInputStreamToFile( post.getResponseBodyAsStream(), file );
        }
        finally
        {
            post.releaseConnection();
        }
    }

    public boolean isHttpReachable( String url )
    {
        GetMethod get = new GetMethod( url );
        try
        {
            // A status other than 200 or an I/O failure both count as unreachable; the GET uses
            // the same class-wide proxy settings as the posts.
            return this.execute( get ) == HttpStatus.SC_OK;
        }
        catch( IOException e )
        {
            return false;
        }
        finally
        {
            get.releaseConnection();
        }
    }

    /**
     * Posts the pairs (multipart with the file as the part "file" when a file is given); a reply
     * other than 200 throws ProtocolException.
     */
    private PostMethod post( NameValuePair[] requestParams, File file ) throws IOException
    {
        String host = System.getProperty( "simplify.host", httpHost );
        PostMethod post = new PostMethod( host + this.httpServerProgram );
        // UTF-8 is used to encode the form parameters of the body.
        post.getParams().setContentCharset( CHARSET );
        if( file == null )
        {
            post.setRequestBody( requestParams );
        }
        else
        {
            // One string part per pair plus one slot for the file, e.g. 2 pairs give 3 parts with
            // the file at index 2.
            Part[] parts = new Part[requestParams.length + 1];
            for( int i = 0; i < requestParams.length; i++ )
            {
                parts[i] = new StringPart( requestParams[i].getName(), requestParams[i].getValue(), CHARSET );
            }
            parts[requestParams.length] = new FilePart( "file", file );
            post.setRequestEntity( new MultipartRequestEntity( parts, post.getParams() ) );
        }
        int status = this.execute( post );
        if( status != HttpStatus.SC_OK )
        {
            // Released here because on this path the caller never gets the method back to release
            // it.
            post.releaseConnection();
            throw new ProtocolException( "HTTP " + status + " - " + post.getURI() );
        }
        return post;
    }

    private int execute( HttpMethod method ) throws IOException
    {
        // A new client for each request, so no connection or authentication state carries over
        // from one request to the next.
        HttpClient client = new HttpClient();
        // A null or empty address means a direct connection; a username is only looked at when a
        // proxy is set, and its credentials apply to any host and realm.
        if( proxyAddress != null && proxyAddress.length() > 0 )
        {
            client.getHostConfiguration().setProxy( proxyAddress, proxyPort );
            if( proxyUsername != null && proxyUsername.length() > 0 )
            {
                client.getState().setProxyCredentials( AuthScope.ANY,
                        new UsernamePasswordCredentials( proxyUsername, proxyPassword ) );
            }
        }
        return client.executeMethod( method );
    }
}
