/*
 * Rewrites an existing event in place. The id, dates, text fields, all-day flag, calendar id and
 * recurrence rule are read from the first argument into ContentValues, and the row at the event's
 * content URI is updated through the activity's ContentResolver. The result is true when at least
 * one row changed and false when none did, as for an unknown id. On any exception the stack trace
 * is printed and null comes back.
 */
package com.elsarix.extension.calendar.functions;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.controller.CalendarHelper;
import com.elsarix.extension.calendar.objects.Recurrence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUpdateEventFunction implements FREFunction
{

    public static String TAG = CalendarExtension.ID + "::" + CalendarUpdateEventFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {

            FREObject event = args[0];

            // The id arrives as a string and must parse as an int; a non-numeric id throws and
            // ends the call with null.
            int eventId = Integer.parseInt( event.getProperty( "id" ).getAsString() );
            Log.d( TAG, String.format( Locale.UK, "event id = %d", eventId ) );

            String startDateString = event.getProperty( "startDateString" ).getAsString();
            String endDateString = event.getProperty( "endDateString" ).getAsString();

            SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK );

            Date startDate = formatter.parse( startDateString );
            Date endDate = formatter.parse( endDateString );

            String title = event.getProperty( "title" ).getAsString();
            String location = event.getProperty( "location" ).getAsString();
            String notes = event.getProperty( "notes" ).getAsString();
            boolean allDay = event.getProperty( "allDay" ).getAsBool();
            String calendarIdString = event.getProperty( "calendarId" ).getAsString();
            // An empty calendar id falls back to 1, so CALENDAR_ID is always part of the update.
            long calendarId = 1;
            if (calendarIdString.length() > 0)
            {
                calendarId = Long.parseLong( calendarIdString );
            }

            ContentValues values = new ContentValues();
            // Dates are stored as epoch milliseconds. Availability and access level are set to
            // busy and default on every update, whatever values the event had before.
            values.put( Events.DTSTART, startDate.getTime() );
            values.put( Events.DTEND, endDate.getTime() );
            values.put( Events.ALL_DAY, allDay );
            values.put( Events.TITLE, title );
            values.put( Events.DESCRIPTION, notes );
            values.put( Events.EVENT_LOCATION, location );
            values.put( Events.AVAILABILITY, Events.AVAILABILITY_BUSY );
            values.put( Events.ACCESS_LEVEL, Events.ACCESS_DEFAULT );
            values.put( Events.CALENDAR_ID, calendarId );

            // Get the recurrence rules
            FREArray recurrenceRules = (FREArray)event.getProperty( "recurrenceRules" );
            for (int n = 0; n < recurrenceRules.getLength(); ++n)
            {
                FREObject recurrenceObject = recurrenceRules.getObjectAt( n );
                Recurrence recurrence = new Recurrence();
                recurrence.interval = recurrenceObject.getProperty( "interval" ).getAsInt();
                recurrence.frequency = recurrenceObject.getProperty( "frequency" ).getAsString();
                recurrence.endCount = recurrenceObject.getProperty( "endCount" ).getAsInt();
                recurrence.endDateString = recurrenceObject.getProperty( "endDateString" ).getAsString();
                Log.d( TAG, recurrence.toString() );
                if (recurrence.endDateString.length() > 0)
                {
                    recurrence.endDate = formatter.parse( recurrence.endDateString );
                }

                String recurrenceRule = CalendarHelper.convertRecurrenceToRuleString( recurrence );
                // A rule that converts to an empty string leaves RRULE out of the values, so the
                // stored rule keeps its current value. When several rules are given, each put
                // replaces the previous one, so only the final non-empty rule is written.
                if (recurrenceRule.length() > 0)
                {
                    values.put( Events.RRULE, recurrenceRule );
                    Log.d( TAG, String.format( "Added recurrence rule: %s", recurrenceRule ) );
                }
            }

            Uri eventUri = ContentUris.withAppendedId( Events.CONTENT_URI, eventId );
            // Passing no selection limits the update to the row named by the id in the URI.
            int numUpdated = context.getActivity().getContentResolver().update( eventUri, values, null, null );
            Log.d( TAG, String.format( Locale.UK, "numUpdated=%d", numUpdated ) );
            result = FREObject.newObject( numUpdated > 0 );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

}
