/*
 * Fetches events between two dates, optionally from one calendar, through the context's
 * controller. Each EventObject is turned into a plain object for the caller, with nested arrays of
 * recurrence rules, alarms and attendees. Dates travel as strings in the same zoned pattern used
 * by the other functions: they are parsed on the way in and formatted on the way out. When ctx.v
 * is false no query is made and an empty array comes back, and exceptions go to
 * Errors.handleException.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.objects.Attendee;
import com.elsarix.extension.calendar.objects.EventAlarmObject;
import com.elsarix.extension.calendar.objects.EventObject;
import com.elsarix.extension.calendar.objects.Recurrence;
import com.elsarix.extension.calendar.utils.Errors;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GetEventsFunction implements FREFunction
{
    public static String TAG = "GetEventsFunction";


    public GetEventsFunction()
    {
    }


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREArray result = null;

        try
        {

            String startDateString = args[0].getAsString();
            String endDateString = args[1].getAsString();

            // Formatting uses the formatter's default time zone, so output strings carry the
            // device's zone offset, such as +0100, whatever zone the input strings used.
            SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK );
            Date startDate = formatter.parse( startDateString );
            Date endDate = formatter.parse( endDateString );
            // The third argument is a calendar id. Empty passes -1, which reads every calendar.
            int calendarId = -1;
            String calendarIdString = args[2].getAsString();
            if (calendarIdString.length() > 0)
            {
                // A non-numeric id throws NumberFormatException before any query is made.
                calendarId = Integer.parseInt( calendarIdString );
            }

            // Starting with an empty list keeps the loop below valid when the controller is
            // skipped.
            ArrayList<EventObject> events = new ArrayList<EventObject>();
            CalendarContext ctx = (CalendarContext)context;
            if (ctx.v)
            {
                events = ctx.controller().getEvents( startDate, endDate, calendarId );
            }

            result = FREArray.newArray( events.size() );
            for (int i = 0; i < events.size(); ++i)
            {
                EventObject event = events.get( i );

                // The property names set here are the same ones AddEventFunction reads from its
                // argument.
                FREObject eventObject = FREObject.newObject( "Object", null );
                eventObject.setProperty( "id", FREObject.newObject( event.id ) );
                eventObject.setProperty( "calendarId", FREObject.newObject( event.calendarId ) );
                eventObject.setProperty( "title", FREObject.newObject( event.title ) );
                eventObject.setProperty( "location", FREObject.newObject( event.location ) );
                eventObject.setProperty( "notes", FREObject.newObject( event.notes ) );
                eventObject.setProperty( "startDateString", FREObject.newObject( formatter.format( event.startDate ) ) );
                eventObject.setProperty( "endDateString", FREObject.newObject( formatter.format( event.endDate ) ) );
                eventObject.setProperty( "allDay", FREObject.newObject( event.allDay ) );
                eventObject.setProperty( "url", FREObject.newObject( event.url ) );

                FREArray recurrenceRules = FREArray.newArray( event.recurrenceRules.size() );
                for (int r = 0; r < event.recurrenceRules.size(); ++r)
                {
                    Recurrence rec = event.recurrenceRules.get( r );

                    FREObject recurrenceObject = FREObject.newObject( "Object", null );
                    recurrenceObject.setProperty( "interval", FREObject.newObject( rec.interval ) );
                    recurrenceObject.setProperty( "frequency", FREObject.newObject( rec.frequency ) );
                    recurrenceObject.setProperty( "endCount", FREObject.newObject( rec.endCount ) );
                    // The rule's recurrenceString is sent under the property name notes.
                    recurrenceObject.setProperty( "notes", FREObject.newObject( rec.recurrenceString ) );
                    // endDateString is only set when the rule has an end date, so rules without
                    // one carry no such property.
                    if (rec.endDate != null)
                    {
                        recurrenceObject.setProperty( "endDateString", FREObject.newObject( formatter.format( rec.endDate ) ) );
                    }

                    recurrenceRules.setObjectAt( r, recurrenceObject );
                }
                eventObject.setProperty( "recurrenceRules", recurrenceRules );


                FREArray alarms = FREArray.newArray( event.alarms.size() );
                for (int a = 0; a < event.alarms.size(); ++a)
                {
                    EventAlarmObject alarm = event.alarms.get( a );

                    FREObject alarmObject = FREObject.newObject( "Object", null );
                    // The offset goes out as it is stored on EventAlarmObject; no conversion
                    // between seconds and minutes happens here.
                    alarmObject.setProperty( "offset", FREObject.newObject( alarm.offset ) );

                    alarms.setObjectAt( a, alarmObject );
                }
                eventObject.setProperty( "alarms", alarms );


                FREArray attendees = FREArray.newArray( event.attendees.size() );
                for (int a = 0; a < event.attendees.size(); ++a)
                {
                    Attendee attendee = event.attendees.get( a );

                    FREObject attendeeObj = FREObject.newObject( "Object", null );
                    attendeeObj.setProperty( "name", FREObject.newObject( attendee.name ) );
                    attendeeObj.setProperty( "email", FREObject.newObject( attendee.email ) );
                    attendeeObj.setProperty( "status", FREObject.newObject( attendee.status ) );

                    attendees.setObjectAt( a, attendeeObj );
                }
                eventObject.setProperty( "attendees", attendees );


                // If an exception occurs after the array is created, the catch leaves result as it
                // is, so the caller gets an array whose remaining slots were never set.
                result.setObjectAt( i, eventObject );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return result;
    }

}
