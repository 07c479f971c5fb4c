/*
 * Static helpers for the calendar controller. One probes which calendar provider authority answers
 * a query. Two convert between Recurrence objects and RRULE strings, used by CalendarController
 * when writing and reading events. Formatting and case changes use Locale.UK, so digits and
 * keywords do not vary with the device locale.
 */
package com.elsarix.extension.calendar.controller;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.objects.Recurrence;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarHelper
{
    
    private static String TAG = CalendarExtension.ID + "::" + CalendarHelper.class.getSimpleName();
    

	//	FUNCTIONS
	//
	//
	
	
	
	/**
	 * To solve the problem of multiple URI for the calendar table (differing on different SDKs)
	 * 
	 * 
	 * @return base URI to access calendar table
	 */
	public static String getCalendarUriBase(Activity act) 
	{
	    Uri calendars = Uri.parse("content://calendar/calendars");
	    String calendarUriBase = null;
	    Cursor managedCursor = null;
	    try 
	    {
	        // managedQuery leaves the returned cursor to the activity to manage, so it is not
	        // closed here.
	        managedCursor = act.managedQuery(calendars, null, null, null, null);
	    } 
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }
	    
		if (managedCursor != null) 
		{
	        calendarUriBase = "content://calendar/";
	    }
	    else 
	    {
	        calendars = Uri.parse("content://com.android.calendar/calendars");
	        try 
	        {
	            managedCursor = act.managedQuery(calendars, null, null, null, null);
	        } 
	        catch (Exception e) 
	        {
	            e.printStackTrace();
	        }
	        
			if (managedCursor != null) 
			{
	            calendarUriBase = "content://com.android.calendar/";
	        }
	        
	    }
	    return calendarUriBase;
	}
    
    
    
    public static String convertRecurrenceToRuleString( Recurrence recurrence )
    {
        Log.d(TAG, String.format(Locale.UK, "convertRecurrenceToRuleString( %d, %s, %s, %d )", recurrence.interval, recurrence.frequency, recurrence.endDateString, recurrence.endCount) );
        // Produces e.g. FREQ=DAILY;INTERVAL=1;COUNT=5;
        
        String rrule = String.format( Locale.UK, "FREQ=%s;", recurrence.frequency.toUpperCase(Locale.UK) );
        // An interval of 0 omits INTERVAL entirely. For example, frequency "weekly", interval 2,
        // endCount 0 and no endDate give "FREQ=WEEKLY;INTERVAL=2;".
        if (recurrence.interval != 0)
        {
            rrule = rrule + String.format( Locale.UK, "INTERVAL=%d;", recurrence.interval );
        }
        // COUNT takes precedence over UNTIL: when endCount is positive the end date is ignored,
        // and with neither set no end is written.
        if (recurrence.endCount > 0)
        {
            rrule = rrule + String.format( Locale.UK, "COUNT=%d;", recurrence.endCount );
        }
        else if (recurrence.endDate != null)
        {
            // UNTIL is formatted in the device's default time zone with no trailing Z, which is
            // the local-time form convertRuleStringToRecurrence reads back.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.UK);
            rrule = rrule + String.format( Locale.UK, "UNTIL=%s;", dateFormat.format( recurrence.endDate ) );
        }
        return rrule;
    }
    
    
    public static Recurrence convertRuleStringToRecurrence( String rruleString )
    {
        Recurrence recurrence = new Recurrence();
        String[] parts = rruleString.split(";");
        for (int i = 0; i < parts.length; ++i)
        {
            String[] typeValue = parts[i].split("=");
            // Keys are matched with contains rather than equality, and parts with other keys, such
            // as BYDAY, are ignored. For example, "FREQ=WEEKLY;INTERVAL=2" gives frequency
            // "weekly" and interval 2. A matching key with no "=" value throws
            // ArrayIndexOutOfBoundsException.
            if (typeValue[0].contains("FREQ"))
            {
                recurrence.frequency = typeValue[1].toLowerCase(Locale.UK);
            }
            else if (typeValue[0].contains("INTERVAL"))
            {
                // A non-numeric value makes parseInt throw NumberFormatException, which reaches
                // the caller; the same holds for COUNT.
                recurrence.interval = Integer.parseInt( typeValue[1] );
            }
            else if (typeValue[0].contains("COUNT"))
            {
                recurrence.endCount = Integer.parseInt( typeValue[1] );
            }
            else if (typeValue[0].contains("UNTIL"))
            {
                // UNTIL is a date alone (all-day events) or a date and time, in UTC when it ends in
                // Z and in local time otherwise. If parsing fails, endDate is left unchanged.
                SimpleDateFormat dateFormat = new SimpleDateFormat(typeValue[1].contains("T") ? "yyyyMMdd'T'HHmmss" : "yyyyMMdd", Locale.UK);
                if (typeValue[1].endsWith("Z"))
                {
                    // A trailing Z switches parsing to UTC. SimpleDateFormat.parse stops before
                    // the unparsed Z, so the Z itself causes no failure.
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                try
                {
                    recurrence.endDate = dateFormat.parse( typeValue[1] );
                }
                catch (Exception e) 
                {}
            }
        }
        Log.d(TAG, recurrence.toString() );
        // Fields absent from the rule keep the defaults of a new Recurrence.
        return recurrence;
    }
    

	
	
}
