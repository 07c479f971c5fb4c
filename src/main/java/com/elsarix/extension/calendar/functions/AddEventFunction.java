/*
 * Reads an event description from the first argument and copies its dates, text fields, calendar
 * id, alarms, recurrence rules and attendees into an EventObject. That object goes to the
 * context's controller, which inserts it, and the id the controller returns is sent back to the
 * caller. When ctx.v is false the controller is not called and -1 comes back; any exception,
 * including a date parse failure, goes to Errors.handleException and the result stays null.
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
import java.util.Locale;

public class AddEventFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {

            FREObject event = args[0];

            // Dates must match this pattern with a numeric zone such as +0100, and Locale.UK keeps
            // the parse independent of the device locale. The same formatter also parses the
            // recurrence end dates below.
            SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK );

            EventObject object = new EventObject();
            object.startDate = formatter.parse( event.getProperty( "startDateString" ).getAsString() );
            object.endDate = formatter.parse( event.getProperty( "endDateString" ).getAsString() );
            object.title = event.getProperty( "title" ).getAsString();
            object.location = event.getProperty( "location" ).getAsString();
            object.notes = event.getProperty( "notes" ).getAsString();
            object.allDay = event.getProperty( "allDay" ).getAsBool();
            String calendarId = event.getProperty( "calendarId" ).getAsString();
            // An empty calendarId leaves the EventObject's own default in place instead of failing
            // in Long.parseLong.
            if (calendarId.length() > 0)
            {
                object.calendarId = Long.parseLong( calendarId );
            }

            // Get the alarms
            FREArray alarms = (FREArray)event.getProperty( "alarms" );
            for (int n = 0; n < alarms.getLength(); ++n)
            {
                EventAlarmObject alarm = new EventAlarmObject();
                FREObject alarmObject = alarms.getObjectAt( n );
                // The caller gives offsets in seconds, negative for before the start, and they are
                // stored as minutes with the sign flipped. For example -900 becomes 15.0 and then
                // 15, while 90 becomes -1.5, which Math.round takes to -1.
                int offsetSeconds = alarmObject.getProperty( "offset" ).getAsInt();
                float offsetMins = -offsetSeconds / 60.0f;
                alarm.offset = Math.round( offsetMins );
                object.alarms.add( alarm );
            }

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
                // An empty end date string is skipped, which leaves endDate unset rather than
                // throwing a ParseException.
                if (recurrence.endDateString.length() > 0)
                {
                    recurrence.endDate = formatter.parse( recurrence.endDateString );
                }
                object.recurrenceRules.add( recurrence );
            }

            // Get the attendees
            FREArray attendees = (FREArray)event.getProperty( "attendees" );
            for (int n = 0; n < attendees.getLength(); ++n)
            {
                Attendee attendee = new Attendee();
                FREObject attendeeObject = attendees.getObjectAt( n );
                attendee.name = attendeeObject.getProperty( "name" ).getAsString();
                attendee.email = attendeeObject.getProperty( "email" ).getAsString();
                attendee.status = attendeeObject.getProperty( "status" ).getAsInt();
                object.attendees.add( attendee );
            }

            CalendarContext ctx = (CalendarContext)context;
            long eventId = -1;
            // The controller is only consulted when ctx.v is true; otherwise nothing is written
            // and the -1 set above is returned.
            if (ctx.v)
            {
                eventId = ctx.controller().addEvent( object );
            }
            result = FREObject.newObject( eventId );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return result;
    }

}
