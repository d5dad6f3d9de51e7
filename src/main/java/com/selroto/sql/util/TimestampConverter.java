package com.selroto.sql.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Converts between dates and their "yyyy-MM-dd" text.
 */
public class TimestampConverter
{
    private static final String DATE_REVERSE = "yyyy-MM-dd";

    /** Returns the date as "yyyy-MM-dd". */
    public String GetDateReverse( GregorianCalendar calendar )
    {
        // A new SimpleDateFormat on each call, since one instance must not be shared between
        // threads.
        return new SimpleDateFormat( DATE_REVERSE ).format( calendar.getTime() );
    }

    /** Returns the Timestamp of a "yyyy-MM-dd" date; anything else throws ParseException. */
    public Timestamp ToTimestamp( String date ) throws ParseException
    {
        SimpleDateFormat format = new SimpleDateFormat( DATE_REVERSE );
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        format.setLenient( false );
        ParsePosition position = new ParsePosition( 0 );
        // The pattern alone would accept single-digit months or days; the regex demands exactly 4,
        // 2 and 2 digits.
        Date parsed = date.matches( "\\d{4}-\\d{2}-\\d{2}" ) ? format.parse( date, position ) : null;
        if( parsed == null || position.getIndex() != date.length() )
        {
            // When the regex fails, nothing is parsed and the error index stays -1.
            throw new ParseException( "Not a yyyy-MM-dd date: " + date, position.getErrorIndex() );
        }
        return new Timestamp( parsed.getTime() );
    }
}
