/*
 * Holds major and minor version labels and a date as public static strings that any code may
 * reassign.
 */
package com.selroto.utilx.version;

public class VersionValues
{
    public static String VERSION_MAJOR  = "1.09a";
    public static String VERSION_MINOR  = "0.01";
    public static String DATE           = "10/10/08";
}
