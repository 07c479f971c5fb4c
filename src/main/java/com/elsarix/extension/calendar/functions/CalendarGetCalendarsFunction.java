/*
 * Queries the Calendars content provider for each calendar's id, account name, display name, name
 * and colour. It returns these as an array of plain objects with the properties id, account,
 * displayName, name and colour. Any exception is passed to Errors.handleException.
 */
package com.elsarix.extension.calendar.functions;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.utils.Errors;

public class CalendarGetCalendarsFunction implements FREFunction
{

    public static String TAG = CalendarExtension.ID + "::" + GetEventsFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREArray calendars = null;
        try
        {
            Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;
            // Cursor columns are read by index below, so this order must stay in step with the
            // getInt and getString indexes 0 to 4.
            String[] calendarsProjection = new String[]
                    {
                            CalendarContract.Calendars._ID,
                            CalendarContract.Calendars.ACCOUNT_NAME,
                            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                            CalendarContract.Calendars.NAME,
                            CalendarContract.Calendars.CALENDAR_COLOR
                    };
            // No selection, arguments or sort order are passed, so every calendar row comes back
            // in the provider's default order.
            Cursor calendarsCursor = context.getActivity().managedQuery( calendarsUri, calendarsProjection, null, null, null );
            // The array is sized from getCount, and c tracks the slot, so each row fills exactly
            // one element.
            calendars = FREArray.newArray( calendarsCursor.getCount() );

            // On an empty cursor moveToFirst leaves the cursor after the last row. The loop then
            // never runs, and an empty array is returned.
            calendarsCursor.moveToFirst();
            int c = 0;
            while (!calendarsCursor.isAfterLast())
            {
                Log.i( TAG, String.format( "Calendar: [%d] %s@%s", calendarsCursor.getInt( 0 ), calendarsCursor.getString( 1 ), calendarsCursor.getString( 2 ) ) );
                FREObject calendarObject = FREObject.newObject( "Object", null );
                // The id is read as an int, and the colour is read as the integer stored in
                // CALENDAR_COLOR.
                calendarObject.setProperty( "id", FREObject.newObject( calendarsCursor.getInt( 0 ) ) );
                calendarObject.setProperty( "account", FREObject.newObject( calendarsCursor.getString( 1 ) ) );
                calendarObject.setProperty( "displayName", FREObject.newObject( calendarsCursor.getString( 2 ) ) );
                calendarObject.setProperty( "name", FREObject.newObject( calendarsCursor.getString( 3 ) ) );
                calendarObject.setProperty( "colour", FREObject.newObject( calendarsCursor.getInt( 4 ) ) );
                calendars.setObjectAt( c, calendarObject );
                calendarsCursor.moveToNext();
                ++c;
            }

        }
        catch (Exception e)
        {
            Errors.handleException( e );
            calendars = null;
        }

        // After an exception the result is null, never a partly filled array.
        return calendars;
    }

}
