/*
 * Tests the calendar extension through AirRuntime, calling it as ActionScript would, against a
 * calendar provider registered fresh for each test with two calendars, Home then Work. Permission
 * and screen flows are driven by building the activities the extension starts from their intents,
 * answering them, then reading the status event AirRuntime collects. The provider subclass records
 * every cursor it returns, so that one test can check the extension closes them all. Events are
 * read back over March 2026 only, which keeps later dates out of the counts.
 */
package com.elsarix.extension.calendar;

import static com.elsarix.example.AirRuntime.props;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.elsarix.example.AirRuntime;
import com.elsarix.extension.calendar.activities.CalendarAddEventWithUIActivity;
import com.elsarix.extension.calendar.activities.CalendarEditEventWithUIActivity;
import com.elsarix.extension.calendar.permissions.AuthorisationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import device.calendar.CalendarProvider;

/**
 * JUnit makes a new instance for each test, so setUp builds a new runtime and provider every time
 * and no test sees another's events.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarExtensionTest
{
    /**
     * READ and WRITE are the two permissions AuthorisationActivity asks for, in this order.
     */
    private static final String READ = Manifest.permission.READ_CALENDAR;
    private static final String WRITE = Manifest.permission.WRITE_CALENDAR;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    /**
     * MARCH and APRIL bound every getEvents call here; an event on 2026-05-05 falls outside them.
     */
    private static final String MARCH = "2026-03-01T00:00:00+0000";
    private static final String APRIL = "2026-04-01T00:00:00+0000";

    /**
     * The calendar provider, keeping each cursor that it hands out.
     */
    public static class RecordingProvider extends CalendarProvider
    {
        /**
         * Filled by query and checked by the add-and-read-back test once all its calls are done.
         */
        final List<Cursor> cursors = new ArrayList<Cursor>();

        @Override
        public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
        {
            // Hands the parent's cursor through unchanged, so recording does not alter what the
            // extension reads.
            Cursor cursor = super.query( uri, projection, selection, selectionArgs, sortOrder );
            cursors.add( cursor );
            return cursor;
        }
    }

    private AirRuntime air;
    private RecordingProvider provider;

    @Before
    public void setUp()
    {
        air = new AirRuntime( new CalendarExtension() );
        // Returns the instance it registers, kept so tests can inspect its cursors.
        provider = Robolectric.setupContentProvider( RecordingProvider.class, "com.android.calendar" );
        for (String name : new String[] { "Home", "Work" })
        {
            ContentValues values = new ContentValues();
            values.put( CalendarContract.Calendars.ACCOUNT_NAME, "me@example.com" );
            values.put( CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name + " calendar" );
            values.put( CalendarContract.Calendars.NAME, name );
            // The colour is the name's length, so both calendars get 4, the value checked for
            // Work.
            values.put( CalendarContract.Calendars.CALENDAR_COLOR, name.length() );
            air.activity.getContentResolver().insert( CalendarContract.Calendars.CONTENT_URI, values );
        }
    }

    /**
     * Returns a mutable map so tests can replace alarms, recurrence or attendees, or add an id,
     * before calling.
     */
    private static Map<String, Object> event( String title, String start, String end, String calendarId )
    {
        return props( "startDateString", start, "endDateString", end, "title", title, "location", "Room 4", "notes", "Bring notes",
                "allDay", false, "calendarId", calendarId, "alarms", Collections.emptyList(),
                "recurrenceRules", Collections.emptyList(), "attendees", Collections.emptyList() );
    }

    private FREArray events( String calendarId ) throws Exception
    {
        // An empty calendarId lists events from every calendar; getEvents returns an Array, hence
        // the cast.
        return (FREArray)air.call( "getEvents", MARCH, APRIL, calendarId );
    }

    @Test
    public void reportsSupportVersionAndImplementation() throws Exception
    {
        assertTrue( air.call( "isSupported" ).getAsBool() );
        assertEquals( "3.0", air.call( "version" ).getAsString() );
        assertEquals( "Android", air.call( "implementation" ).getAsString() );
    }

    @Test
    public void authorisationStatusChecksGrantBeforeRationale() throws Exception
    {
        // With nothing granted and no rationale flag, the status is not_determined.
        assertEquals( "not_determined", air.call( "authorisationStatus" ).getAsString() );
        assertFalse( air.call( "hasAccess" ).getAsBool() );

        // A rationale flag on WRITE alone is enough to give should_explain.
        shadowOf( air.activity.getPackageManager() ).setShouldShowRequestPermissionRationale( WRITE, true );
        assertEquals( "should_explain", air.call( "authorisationStatus" ).getAsString() );

        // With both granted, authorised wins even though the WRITE rationale flag is still set.
        shadowOf( air.activity.getApplication() ).grantPermissions( READ, WRITE );
        assertEquals( "authorised", air.call( "authorisationStatus" ).getAsString() );
        assertTrue( air.call( "hasAccess" ).getAsBool() );
    }

    /**
     * requestAccess starts AuthorisationActivity, which asks for both permissions and folds the
     * answers into one status event.
     */
    private String answerRequest( int readResult, int writeResult ) throws Exception
    {
        assertTrue( air.call( "requestAccess" ).getAsBool() );
        Intent started = shadowOf( air.activity ).getNextStartedActivity();
        assertEquals( AuthorisationActivity.class.getName(), started.getComponent().getClassName() );
        AuthorisationActivity activity = Robolectric.buildActivity( AuthorisationActivity.class, started ).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf( activity ).getLastRequestedPermission();
        assertArrayEquals( new String[] { READ, WRITE }, request.requestedPermissions );

        // The answers follow the requested order: the first is for READ, the second for WRITE.
        activity.onRequestPermissionsResult( request.requestCode, request.requestedPermissions, new int[] { readResult, writeResult } );
        // The activity finishes right after the answer.
        assertTrue( activity.isFinishing() );
        // nextEvent runs the main looper until the event arrives and returns { code, level }; the
        // level holds the JSON status.
        String[] event = air.nextEvent();
        assertEquals( "authorisation:changed", event[0] );
        return event[1];
    }

    @Test
    public void requestAccessReportsTheUsersAnswer() throws Exception
    {
        assertEquals( "{\"status\":\"authorised\"}", answerRequest( GRANTED, GRANTED ) );
    }

    @Test
    public void authorisationActivityFoldsRefusalsIntoOneStatus() throws Exception
    {
        shadowOf( air.activity.getPackageManager() ).setShouldShowRequestPermissionRationale( WRITE, true );
        // READ granted but WRITE denied, with WRITE's rationale flag set, gives should_explain.
        assertEquals( "{\"status\":\"should_explain\"}", answerRequest( GRANTED, DENIED ) );
        // A refusal without a rationale is final: a later one with a rationale leaves it denied.
        assertEquals( "{\"status\":\"denied\"}", answerRequest( DENIED, DENIED ) );
    }

    @Test
    public void addsAnEventWithItsAlarmRecurrenceAndAttendeeAndReadsItBack() throws Exception
    {
        Map<String, Object> meeting = event( "Team meeting", "2026-03-02T09:00:00+0000", "2026-03-02T10:00:00+0000", "2" );
        meeting.put( "alarms", Collections.singletonList( props( "offset", -900 ) ) );
        meeting.put( "recurrenceRules", Collections.singletonList( props( "interval", 2, "frequency", "weekly", "endCount", 5, "endDateString", "" ) ) );
        meeting.put( "attendees", Collections.singletonList( props( "name", "Ana", "email", "ana@example.com", "status", 1 ) ) );
        // The id returned here is compared with the one read back below.
        int id = air.call( "addEvent", meeting ).getAsInt();
        air.call( "addEvent", event( "Dentist", "2026-03-05T15:00:00+0000", "2026-03-05T16:00:00+0000", "" ) );
        air.call( "addEvent", event( "Later", "2026-05-05T15:00:00+0000", "2026-05-05T16:00:00+0000", "" ) );

        // Team meeting and Dentist fall in March, and Later, in May, is outside the window, so the
        // count is two though three were added.
        assertEquals( 2, events( "" ).getLength() );
        FREArray inWork = events( "2" );
        // Only the meeting was put in calendar 2, so the filtered list has one entry.
        assertEquals( 1, inWork.getLength() );
        FREObject e = inWork.getObjectAt( 0 );
        assertEquals( id, e.getProperty( "id" ).getAsInt() );
        assertEquals( 2, e.getProperty( "calendarId" ).getAsInt() );
        assertEquals( "Team meeting", e.getProperty( "title" ).getAsString() );
        assertEquals( "Room 4", e.getProperty( "location" ).getAsString() );
        assertEquals( "Bring notes", e.getProperty( "notes" ).getAsString() );
        // Times come back in the same form, with the +0000 offset, as they went in.
        assertEquals( "2026-03-02T09:00:00+0000", e.getProperty( "startDateString" ).getAsString() );
        assertEquals( "2026-03-02T10:00:00+0000", e.getProperty( "endDateString" ).getAsString() );
        assertFalse( e.getProperty( "allDay" ).getAsBool() );
        FREObject rule = ((FREArray)e.getProperty( "recurrenceRules" )).getObjectAt( 0 );
        assertEquals( "weekly", rule.getProperty( "frequency" ).getAsString() );
        assertEquals( 2, rule.getProperty( "interval" ).getAsInt() );
        assertEquals( 5, rule.getProperty( "endCount" ).getAsInt() );
        assertEquals( -900, ((FREArray)e.getProperty( "alarms" )).getObjectAt( 0 ).getProperty( "offset" ).getAsInt() );
        FREObject attendee = ((FREArray)e.getProperty( "attendees" )).getObjectAt( 0 );
        assertEquals( "Ana", attendee.getProperty( "name" ).getAsString() );
        assertEquals( "ana@example.com", attendee.getProperty( "email" ).getAsString() );
        assertEquals( 1, attendee.getProperty( "status" ).getAsInt() );
        // Every cursor the provider returned while adding and reading back must be closed by now.
        for (Cursor cursor : provider.cursors)
        {
            assertTrue( cursor.isClosed() );
        }
    }

    @Test
    public void addEventWithABadDateStoresNothing() throws Exception
    {
        // "2 March" cannot be read as a date, so addEvent returns null instead of an id, and the
        // next line shows nothing was stored.
        assertNull( air.call( "addEvent", event( "Bad", "2 March", "2026-03-02T10:00:00+0000", "" ) ) );
        assertEquals( 0, events( "" ).getLength() );
    }

    @Test
    public void updatesAnExistingEventOnly() throws Exception
    {
        int id = air.call( "addEvent", event( "Dentist", "2026-03-05T15:00:00+0000", "2026-03-05T16:00:00+0000", "" ) ).getAsInt();
        Map<String, Object> moved = event( "Dentist (moved)", "2026-03-06T15:00:00+0000", "2026-03-06T16:00:00+0000", "2" );
        moved.put( "id", String.valueOf( id ) );
        assertTrue( air.call( "updateEvent", moved ).getAsBool() );

        // The moved Dentist is the only event, so it is at index 0.
        FREObject e = events( "" ).getObjectAt( 0 );
        assertEquals( "Dentist (moved)", e.getProperty( "title" ).getAsString() );
        assertEquals( "2026-03-06T15:00:00+0000", e.getProperty( "startDateString" ).getAsString() );
        assertEquals( 2, e.getProperty( "calendarId" ).getAsInt() );

        // Dentist is the only event, so id + 1 names none and updateEvent returns false.
        moved.put( "id", String.valueOf( id + 1 ) );
        assertFalse( air.call( "updateEvent", moved ).getAsBool() );
    }

    @Test
    public void removesAnExistingEventOnly() throws Exception
    {
        int id = air.call( "addEvent", event( "Dentist", "2026-03-05T15:00:00+0000", "2026-03-05T16:00:00+0000", "" ) ).getAsInt();
        // Removing an id that names no event returns false and leaves Dentist in place for the
        // next line.
        assertFalse( air.call( "removeEvent", String.valueOf( id + 1 ) ).getAsBool() );
        assertTrue( air.call( "removeEvent", String.valueOf( id ) ).getAsBool() );
        assertEquals( 0, events( "" ).getLength() );
    }

    @Test
    public void listsTheDevicesCalendars() throws Exception
    {
        FREArray calendars = (FREArray)air.call( "getCalendars" );
        // Listed in insertion order, so Home is at index 0 and Work, with id 2, at index 1.
        assertEquals( 2, calendars.getLength() );
        FREObject work = calendars.getObjectAt( 1 );
        assertEquals( 2, work.getProperty( "id" ).getAsInt() );
        assertEquals( "me@example.com", work.getProperty( "account" ).getAsString() );
        assertEquals( "Work calendar", work.getProperty( "displayName" ).getAsString() );
        assertEquals( "Work", work.getProperty( "name" ).getAsString() );
        // 4 is "Work".length(), as set in setUp.
        assertEquals( 4, work.getProperty( "colour" ).getAsInt() );
    }

    /**
     * The helper activity that the function started shows the platform's screen through a chooser;
     * that screen closes with the given result.
     */
    private Intent answerScreen( Class<? extends Activity> helperClass, int resultCode, String expectedEvent ) throws Exception
    {
        Intent started = shadowOf( air.activity ).getNextStartedActivity();
        // The function starts the helper on the host activity; its intent must name the expected
        // helper class.
        assertEquals( helperClass.getName(), started.getComponent().getClassName() );
        Activity helper = Robolectric.buildActivity( helperClass, started ).setup().get();
        Intent chooser = shadowOf( helper ).getNextStartedActivityForResult().intent;
        // Delivers the chosen result code to the helper with no data intent, as when the platform
        // screen closes.
        shadowOf( helper ).receiveResult( chooser, resultCode, null );
        // RESULT_OK must yield calendar:ui:save and RESULT_CANCELED calendar:ui:cancel, as the two
        // tests below expect.
        assertEquals( expectedEvent, air.nextEvent()[0] );
        // The screen's intent sits in the chooser's EXTRA_INTENT, where callers check its action
        // and extras.
        return chooser.getParcelableExtra( Intent.EXTRA_INTENT );
    }

    @Test
    public void addEventWithUIShowsThePrefilledInsertScreen() throws Exception
    {
        Map<String, Object> lunch = event( "Lunch", "2026-03-10T12:00:00+0000", "2026-03-10T13:00:00+0000", "" );
        air.call( "addEventWithUI", lunch );
        Intent screen = answerScreen( CalendarAddEventWithUIActivity.class, Activity.RESULT_OK, "calendar:ui:save" );
        assertEquals( Intent.ACTION_INSERT, screen.getAction() );
        assertEquals( "Lunch", screen.getStringExtra( CalendarContract.Events.TITLE ) );
        // 1773144000000 is 2026-03-10T12:00:00 UTC in milliseconds since the epoch: 20522 days
        // after 1970-01-01 plus 12 hours is 1773144000 seconds, times 1000.
        assertEquals( 1773144000000L, screen.getLongExtra( CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0 ) );

        // Calling again with the same map starts a new helper, answered this time with a cancel.
        air.call( "addEventWithUI", lunch );
        answerScreen( CalendarAddEventWithUIActivity.class, Activity.RESULT_CANCELED, "calendar:ui:cancel" );
    }

    @Test
    public void editEventWithUIShowsTheEditScreenForThatEvent() throws Exception
    {
        // No event 7 was added in this test; the call still returns true.
        assertTrue( air.call( "editEventWithUI", "7" ).getAsBool() );
        Intent screen = answerScreen( CalendarEditEventWithUIActivity.class, Activity.RESULT_CANCELED, "calendar:ui:cancel" );
        assertEquals( Intent.ACTION_EDIT, screen.getAction() );
        // The edit screen's data URI is the events content URI with the id string appended.
        assertEquals( "content://com.android.calendar/events/7", screen.getDataString() );
    }
}
