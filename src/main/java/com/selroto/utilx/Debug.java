package com.selroto.utilx;

/**
 * Tells whether debug output is on: for every class with -Ddebug=true, or for one class with
 * -Ddebug.&lt;class name&gt;=true.
 */
public class Debug
{
    public static boolean isSet( Object object )
    {
        // Boolean.getBoolean is true only for the text "true", in any case. The runtime class name
        // is used, so a subclass needs its own property.
        return Boolean.getBoolean( "debug" ) || Boolean.getBoolean( "debug." + object.getClass().getName() );
    }
}
