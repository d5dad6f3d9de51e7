/*
 * Holds an HTTP proxy's address, port, username and password as plain mutable fields, with a
 * getter and a setter for each and no check on any value.
 */
package com.selroto.utilx.http;

/**
 * The address, port and credentials of an HTTP proxy.
 */
public class HttpProxyParameters
{
    /**
     * Address and credentials start null and the port starts at 0 until their setters are called;
     * a negative or out-of-range port is stored as given.
     */
    private String httpProxyAddress = null;
    private int httpProxyPort = 0;
    private String httpProxyUsername = null;
    private String httpProxyPassword = null;

    public String getHttpProxyAddress()                      { return this.httpProxyAddress; }
    public void setHttpProxyAddress( String httpProxyAddress ) { this.httpProxyAddress = httpProxyAddress; }
    public int getHttpProxyPort()                            { return this.httpProxyPort; }
    public void setHttpProxyPort( int httpProxyPort )        { this.httpProxyPort = httpProxyPort; }
    public String getHttpProxyUsername()                     { return this.httpProxyUsername; }
    public void setHttpProxyUsername( String httpProxyUsername ) { this.httpProxyUsername = httpProxyUsername; }
    public String getHttpProxyPassword()                     { return this.httpProxyPassword; }
    public void setHttpProxyPassword( String httpProxyPassword ) { this.httpProxyPassword = httpProxyPassword; }
}
