package com.selroto.utilx.http;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the error code and the exception of the last operation.
 */
public class ErrorManager
{
    /**
     * "OK" until an error is set. setOperationOk() restores it and drops the exception.
     */
    private String errorCode = "OK";
    private Exception exception = null;

    public void setOperationOk()
    {
        this.errorCode = "OK";
        this.exception = null;
    }

    /**
     * The exception may be null, and then the message and the stack trace are null too.
     */
    public void setErrorCode( String errorCode, Exception exception )
    {
        this.errorCode = errorCode;
        this.exception = exception;
    }

    public String getErrorCode()
    {
        return this.errorCode;
    }

    /** Returns the exception's message, or null without exception. */
    public String getExceptionMessage()
    {
        return this.exception == null ? null : this.exception.getMessage();
    }

    /** Returns the exception's stack trace as text, or null without exception. */
    public String getStackTrace()
    {
        if( this.exception == null ) return null;
        StringWriter stringWriter = new StringWriter();
        // The trace goes into a StringWriter, so it is returned as text instead of printed.
        this.exception.printStackTrace( new PrintWriter( stringWriter ) );
        return stringWriter.toString();
    }
}
