/*
 * Stand-in for the device's calendar provider (authority com.android.calendar), which does not
 * exist under Robolectric. It keeps Calendars, Events, Reminders and Attendees in an in-memory
 * SQLite database, with the columns that the extension uses, and holds only what was inserted.
 * Instances are not expanded from recurrence rules: each event whose time span meets the range
 * is one instance, under its event id.
 */
package device.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider
{
    private static final String INSTANCES = "(SELECT events._id AS _id, dtstart AS begin, dtend AS end, events._id AS event_id,"
            + " title, dtstart, dtend, eventLocation, description, allDay, calendar_id, eventTimezone, rrule, visible"
            + " FROM events JOIN calendars ON calendars._id = events.calendar_id)";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate()
    {
        db = SQLiteDatabase.create( null );
        db.execSQL( "CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT, name TEXT,"
                + " calendar_color INTEGER, visible INTEGER DEFAULT 1)" );
        db.execSQL( "CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, eventLocation TEXT,"
                + " description TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER, hasAlarm INTEGER, eventTimezone TEXT,"
                + " rrule TEXT, availability INTEGER, accessLevel INTEGER)" );
        db.execSQL( "CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, method INTEGER, minutes INTEGER)" );
        db.execSQL( "CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT, attendeeEmail TEXT,"
                + " attendeeStatus INTEGER)" );
        return true;
    }

    /**
     * instances/when/BEGIN/END gives the instances meeting that range; any other path names a table.
     */
    @Override
    public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
    {
        String table = uri.getPathSegments().get( 0 );
        if (table.equals( "instances" ))
        {
            String range = "begin <= ? AND end >= ?";
            selection = (selection == null) ? range : "(" + selection + ") AND " + range;
            String[] args = (selectionArgs == null) ? new String[0] : selectionArgs;
            selectionArgs = new String[args.length + 2];
            System.arraycopy( args, 0, selectionArgs, 0, args.length );
            selectionArgs[args.length] = uri.getPathSegments().get( 3 );
            selectionArgs[args.length + 1] = uri.getPathSegments().get( 2 );
            table = INSTANCES;
        }
        return db.query( table, projection, selection, selectionArgs, null, null, sortOrder );
    }

    @Override
    public Uri insert( Uri uri, ContentValues values )
    {
        return ContentUris.withAppendedId( uri, db.insert( uri.getPathSegments().get( 0 ), null, values ) );
    }

    /**
     * A row URI (events/ID) updates that row alone.
     */
    @Override
    public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs )
    {
        if (uri.getPathSegments().size() > 1)
        {
            selection = "_id = ?";
            selectionArgs = new String[] { uri.getLastPathSegment() };
        }
        return db.update( uri.getPathSegments().get( 0 ), values, selection, selectionArgs );
    }

    @Override
    public int delete( Uri uri, String selection, String[] selectionArgs )
    {
        return db.delete( uri.getPathSegments().get( 0 ), selection, selectionArgs );
    }

    @Override
    public String getType( Uri uri )
    {
        return null;
    }
}
