/*
 * Builds a platform ACTION_INSERT intent on the Events content URI from the event object passed
 * in. It carries the times, text fields, busy availability, default access, calendar id and a
 * recurrence rule string produced by CalendarHelper. If this package's
 * CalendarAddEventWithUIActivity resolves, the intent is left in
 * CalendarContext.addEventWithUIIntent and that activity is started; otherwise the insert intent
 * is started directly. No row is written to the calendar provider by this code itself.
 */
package com.elsarix.extension.calendar.functions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.activities.CalendarAddEventWithUIActivity;
import com.elsarix.extension.calendar.controller.CalendarHelper;
import com.elsarix.extension.calendar.objects.Recurrence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the platform insert-event screen, prefilled from args[0]. Returns true once the screen is
 * launched, and null on failure.
 */
public class CalendarAddEventWithUIFunction implements FREFunction
{

    public static String TAG = CalendarExtension.ID + "::" + CalendarAddEventWithUIFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        Log.d( TAG, "call()" );
        FREObject result = null;
        try
        {
            FREObject event = args[0];

            String startDateString = event.getProperty( "startDateString" ).getAsString();
            String endDateString = event.getProperty( "endDateString" ).getAsString();

            // Uses the same pattern and locale as the other event functions. Start, end and
            // recurrence end dates must carry a numeric zone such as +0100, or parse throws and
            // the catch leaves the result null.
            SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK );

            Date startDate = formatter.parse( startDateString );
            Date endDate = formatter.parse( endDateString );

            String title = event.getProperty( "title" ).getAsString();
            String location = event.getProperty( "location" ).getAsString();
            String notes = event.getProperty( "notes" ).getAsString();
            boolean allDay = event.getProperty( "allDay" ).getAsBool();
            String calendarIdString = event.getProperty( "calendarId" ).getAsString();
            // Unlike AddEventFunction, an empty calendar id falls back to 1 here, so the
            // CALENDAR_ID extra is always set.
            long calendarId = 1;
            if (calendarIdString.length() > 0)
            {
                calendarId = Long.parseLong( calendarIdString );
            }
            Log.i( TAG, String.format( "event.getProperty( calendarId )=%s calendarId=%d", calendarIdString, calendarId ) );

            // Times go in as epoch milliseconds from Date.getTime(). finishActivityOnSaveCompleted
            // is passed as a plain string key, not as a CalendarContract constant.
            Intent intent = new Intent( Intent.ACTION_INSERT )
                    .setData( CalendarContract.Events.CONTENT_URI )
                    .putExtra( CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime() )
                    .putExtra( CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime() )
                    .putExtra( CalendarContract.Events.ALL_DAY, allDay )
                    .putExtra( CalendarContract.Events.TITLE, title )
                    .putExtra( CalendarContract.Events.DESCRIPTION, notes )
                    .putExtra( CalendarContract.Events.EVENT_LOCATION, location )
                    .putExtra( CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY )
                    .putExtra( CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT )
                    .putExtra( CalendarContract.Events.CALENDAR_ID, calendarId )
                    .putExtra( "finishActivityOnSaveCompleted", true );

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
                // An empty end date string leaves endDate unset instead of throwing.
                if (recurrence.endDateString.length() > 0)
                {
                    recurrence.endDate = formatter.parse( recurrence.endDateString );
                }

                String recurrenceRule = CalendarHelper.convertRecurrenceToRuleString( recurrence );
                // A rule that converts to an empty string adds no extra. Each non-empty rule is
                // put under the same "rrule" key, so when several rules are given the last
                // non-empty one replaces the earlier ones.
                if (recurrenceRule.length() > 0)
                {
                    intent.putExtra( "rrule", recurrenceRule );
                    Log.i( TAG, String.format( "Added recurrence rule: %s", recurrenceRule ) );
                }
            }

            Intent addEventWithUIActivity = new Intent( context.getActivity(), CalendarAddEventWithUIActivity.class );

            // A non-empty query result means the wrapper activity can be resolved. An empty result
            // sends the insert intent straight to whichever platform screen handles it.
            if (context.getActivity().getPackageManager().queryIntentActivities( addEventWithUIActivity, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER ).size() > 0)
            {
                // The static field is set before startActivity, so the prepared intent is already
                // in place when the wrapper activity is launched.
                CalendarContext.addEventWithUIIntent = intent;
                context.getActivity().startActivity( addEventWithUIActivity );
            }
            else
            {
                context.getActivity().startActivity( intent );
            }

            result = FREObject.newObject( true );
        }
        catch (Exception e)
        {
            // Errors are logged, and null comes back in place of true.
            Log.e( TAG, e.getMessage() );
        }

        return result;
    }

}
