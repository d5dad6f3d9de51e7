/*
 * Holds a version label and a date as public static strings that are not final, so any code may
 * reassign them.
 */
package com.selroto.utilx.http.version;

public class VersionValues
{
    public static String VERSION_MAJOR  = "1.16b";
    public static String DATE           = "11/02/09";
}
