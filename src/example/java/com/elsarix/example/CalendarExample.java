/*
 * Drives the calendar extension end to end under Robolectric and prints each call with its result.
 * It builds the host activity through AirRuntime, registers a calendar provider and inserts two
 * calendars, then checks access before and after a permission request, and adds, lists, updates
 * and removes events. Last it opens the add and edit screens. The permission request and both
 * screens run as real activities, built by startNext from the intents the extension starts. Each
 * answer is followed by reading one status event.
 */
package com.elsarix.example;

import static com.elsarix.example.AirRuntime.props;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;

import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import device.calendar.CalendarProvider;

/**
 * Starts the calendar extension as AIR would, with the device's calendar provider (the stand-in
 * from stubs/) holding two calendars, calls each of its functions and prints what comes back.
 * The permission and calendar screens are answered as a person would answer them.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarExample
{
    private AirRuntime air;

    @Test
    public void run() throws Exception
    {
        // Must come before addCalendar, which inserts through air.activity's content resolver.
        air = new AirRuntime( new CalendarExtension() );
        // Registers the provider under the authority that CalendarContract's URIs use, so these
        // inserts and the extension's own queries both reach it.
        Robolectric.setupContentProvider( CalendarProvider.class, "com.android.calendar" );
        addCalendar( "me@example.com", "Home", 0xff3366cc );
        // Inserted second, this calendar is the one CalendarExtensionTest reads back with id 2,
        // which is why the meeting below uses calendarId "2".
        addCalendar( "me@example.com", "Work", 0xffcc3333 );

        call( "isSupported" );
        call( "version" );
        call( "implementation" );
        call( "authorisationStatus" );
        call( "hasAccess" );

        call( "requestAccess" );
        Activity permissions = startNext( air.activity );
        String[] asked = shadowOf( permissions ).getLastRequestedPermission().requestedPermissions;
        System.out.println( "  the system asks for " + Arrays.toString( asked ) + "; the user allows both" );
        // Granting on the application is what the later authorisationStatus and hasAccess calls
        // see; calling onRequestPermissionsResult by itself grants nothing.
        shadowOf( permissions.getApplication() ).grantPermissions( asked );
        permissions.onRequestPermissionsResult( shadowOf( permissions ).getLastRequestedPermission().requestCode,
                asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED } );
        printEvent();
        call( "authorisationStatus" );
        call( "hasAccess" );

        call( "getCalendars" );
        // addEvent returns the new event's id, kept so that the meeting can be removed further
        // down.
        int meeting = call( "addEvent", props( "startDateString", "2026-03-02T09:00:00+0000", "endDateString", "2026-03-02T10:00:00+0000",
                "title", "Team meeting", "location", "Room 4", "notes", "Weekly", "allDay", false, "calendarId", "2",
                "alarms", Collections.singletonList( props( "offset", -900 ) ),
                "recurrenceRules", Collections.singletonList( props( "interval", 1, "frequency", "weekly", "endCount", 10, "endDateString", "" ) ),
                "attendees", Collections.singletonList( props( "name", "Ana", "email", "ana@example.com", "status", 1 ) ) ) ).getAsInt();
        int dentist = call( "addEvent", event( "Dentist", "2026-03-05T15:00:00+0000", "2026-03-05T16:00:00+0000" ) ).getAsInt();
        // These dates are not in the form used above, so addEvent stores nothing and the printed
        // result is null.
        call( "addEvent", event( "Bad date", "5 March", "6 March" ) );
        // An empty calendarId lists events from every calendar in the window; the next call, with
        // "2", limits the list to that calendar.
        call( "getEvents", "2026-03-01T00:00:00+0000", "2026-03-31T00:00:00+0000", "" );
        call( "getEvents", "2026-03-01T00:00:00+0000", "2026-03-31T00:00:00+0000", "2" );

        String dentistId = String.valueOf( dentist );
        call( "updateEvent", props( "id", dentistId, "startDateString", "2026-03-06T15:00:00+0000", "endDateString", "2026-03-06T16:00:00+0000",
                "title", "Dentist (moved)", "location", "High Street", "notes", "", "allDay", false, "calendarId", "",
                "recurrenceRules", Collections.emptyList() ) );
        call( "removeEvent", String.valueOf( meeting ) );
        call( "getEvents", "2026-03-01T00:00:00+0000", "2026-03-31T00:00:00+0000", "" );

        call( "addEventWithUI", event( "Lunch", "2026-03-10T12:00:00+0000", "2026-03-10T13:00:00+0000" ) );
        answerScreen( Activity.RESULT_OK, "saves" );
        call( "editEventWithUI", dentistId );
        answerScreen( Activity.RESULT_CANCELED, "cancels" );
    }

    private FREObject call( String name, Object... args ) throws Exception
    {
        FREObject result = air.call( name, args );
        System.out.println( name + Arrays.toString( args ) + " -> " + result );
        return result;
    }

    /**
     * The colour literals exceed Integer.MAX_VALUE, so they arrive here as negative ints and are
     * stored unchanged.
     */
    private void addCalendar( String account, String name, int colour )
    {
        ContentValues values = new ContentValues();
        values.put( CalendarContract.Calendars.ACCOUNT_NAME, account );
        values.put( CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name );
        values.put( CalendarContract.Calendars.NAME, name );
        values.put( CalendarContract.Calendars.CALENDAR_COLOR, colour );
        air.activity.getContentResolver().insert( CalendarContract.Calendars.CONTENT_URI, values );
    }

    private static Object event( String title, String start, String end )
    {
        return props( "startDateString", start, "endDateString", end, "title", title, "location", "",
                "notes", "", "allDay", false, "calendarId", "", "alarms", Collections.emptyList(),
                "recurrenceRules", Collections.emptyList(), "attendees", Collections.emptyList() );
    }

    /**
     * The extension's helper activity starts; it shows the platform's calendar screen through a
     * chooser, and the user leaves that screen with the given result.
     */
    private void answerScreen( int resultCode, String what ) throws Exception
    {
        Activity helper = startNext( air.activity );
        // The helper started a chooser for a result; the calendar screen's own intent sits inside
        // it as Intent.EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf( helper ).getNextStartedActivityForResult();
        Intent screen = chooser.intent.getParcelableExtra( Intent.EXTRA_INTENT );
        System.out.println( "  the calendar screen opens: " + screen + " " + screen.getExtras() + "; the user " + what );
        shadowOf( helper ).receiveResult( chooser.intent, resultCode, null );
        printEvent();
    }

    private static Activity startNext( Activity from )
    {
        // Takes the next intent started from the activity and removes it from the queue; if none
        // was started it is null and the next line throws.
        Intent started = shadowOf( from ).getNextStartedActivity();
        try
        {
            // Builds the activity class named in the intent's component, with that intent, and
            // runs setup so that the activity does its start-up work.
            return Robolectric.buildActivity( Class.forName( started.getComponent().getClassName() ).asSubclass( Activity.class ), started ).setup().get();
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException( e );
        }
    }

    private void printEvent() throws InterruptedException
    {
        // nextEvent gives null after five seconds without an event, and Arrays.toString prints
        // that as "null".
        System.out.println( "  status event: " + Arrays.toString( air.nextEvent() ) );
    }
}
