/*
 * Reads and writes the device calendar through the Android calendar content provider for the
 * extension functions. Permission checks go through an Authorisation built on the extension
 * context, for the read and write calendar permissions. getEvents, addEvent and removeEvent each
 * get a ContentResolver from the context's activity and declare SecurityException, which the
 * provider raises when access is missing. Recurrence rules are converted to and from RRULE strings
 * by CalendarHelper, and events, alarms and attendees travel as EventObject, EventAlarmObject and
 * Attendee values.
 */
package com.elsarix.extension.calendar.controller;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.calendar.objects.Attendee;
import com.elsarix.extension.calendar.objects.EventAlarmObject;
import com.elsarix.extension.calendar.objects.EventObject;
import com.elsarix.extension.calendar.objects.Recurrence;
import com.elsarix.extension.calendar.permissions.Authorisation;
import com.elsarix.extension.calendar.permissions.AuthorisationStatus;
import com.elsarix.extension.calendar.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarController
{
    public static final String TAG = "CalendarController";

    
    public IExtensionContext extContext;
    
    private Authorisation _auth;
    /**
     * Both permissions are checked and requested together, so access counts as granted only when
     * read and write are both held.
     */
    private String[] _permissions;
    

    
    
	/**
	 * Controller
	 * 
     * @param extContext 
	 */
	public CalendarController(IExtensionContext extContext)
	{
        this.extContext = extContext;
        _auth = new Authorisation(extContext);
        _permissions = new String[]
        {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        };
	}

    
    
    public String authorisationStatus()
    {
        Logger.d(TAG, "authorisationStatus()");
        
        // A granted pair is reported as AUTHORISED before any explanation check runs.
        // SHOULD_EXPLAIN is considered only when access is missing, and NOT_DETERMINED covers
        // every other case.
        if (_auth.hasPermissions(_permissions))
        {
            return AuthorisationStatus.AUTHORISED;
        }
        else if (_auth.shouldExplainPermissions(_permissions))
        {
            return AuthorisationStatus.SHOULD_EXPLAIN;
        }
        
        return AuthorisationStatus.NOT_DETERMINED;
    }
    
    
    public boolean hasAccess()
    {
        Logger.d(TAG, "hasAccess()");
        return (_auth.hasPermissions(_permissions));
    }
    
    
    public boolean requestAccess()
    {
        Logger.d(TAG, "requestAccess()");
        return _auth.requestPermissions(_permissions);
    }
    
    
    
    
	/**
	 * 
	 * @param startDate
	 * @param endDate
     * @param calendarId
	 * @return
	 */
	public ArrayList<EventObject> getEvents(java.util.Date startDate, java.util.Date endDate, int calendarId)
        throws SecurityException 
    {
        // Used only for the log line; Locale.UK keeps the digits and layout fixed whatever the
        // device locale.
        SimpleDateFormat iso8601Format = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK );
        Logger.d(TAG,"getEvents( %s, %s, %d )", iso8601Format.format(startDate), iso8601Format.format(endDate), calendarId );
        
		ArrayList<EventObject> eventObjs = new ArrayList<EventObject>();

        ContentResolver cr = this.extContext.getActivity().getContentResolver();
        
		// The column order fixes the cursor indexes used below: 1 BEGIN, 2 END, 3 event id, 4
		// title, 7 location, 8 description, 9 all day, 10 calendar id, 12 RRULE. Reordering or
		// inserting columns shifts every getLong and getString call.
		String[] eventProjection = new String [] 
			{
				CalendarContract.Instances._ID,
				CalendarContract.Instances.BEGIN,
				CalendarContract.Instances.END,
				CalendarContract.Instances.EVENT_ID,
				CalendarContract.Instances.TITLE,
				CalendarContract.Instances.DTSTART,
				CalendarContract.Instances.DTEND,
				CalendarContract.Instances.EVENT_LOCATION,
				CalendarContract.Instances.DESCRIPTION,
				CalendarContract.Instances.ALL_DAY,
				CalendarContract.Instances.CALENDAR_ID,
				CalendarContract.Instances.EVENT_TIMEZONE,
                CalendarContract.Instances.RRULE,
			};
		
		String[] reminderProjection = new String []
			{
				CalendarContract.Reminders._ID,
				CalendarContract.Reminders.EVENT_ID,
				CalendarContract.Reminders.METHOD,
				CalendarContract.Reminders.MINUTES,
			};
		
		String[] attendeeProjection = new String[] 
			{
				CalendarContract.Attendees._ID,
				CalendarContract.Attendees.EVENT_ID,
				CalendarContract.Attendees.ATTENDEE_NAME,
				CalendarContract.Attendees.ATTENDEE_EMAIL,
				CalendarContract.Attendees.ATTENDEE_STATUS,
			};
		
		// ask the Content Resolver for all event instances within the date range
		Cursor cursor = CalendarContract.Instances.query(cr, eventProjection, startDate.getTime(), endDate.getTime());
        cursor.moveToFirst();
		
		// Each remaining row becomes one EventObject. A calendarId of -1 keeps rows from every
		// calendar; any other value keeps only rows whose CALENDAR_ID column equals it, and the
		// rest are skipped before anything is built.
		while (cursor.isAfterLast() == false)
		{
            //	Restrict to specific calendar if supplied
            if (calendarId != -1 && 
                calendarId != cursor.getLong( 10 ))
            {
                cursor.moveToNext();
                continue;
            }
            
			EventObject eo = new EventObject();
			
			// Instances returns one row per occurrence, and the id is the event id. A recurring
			// event therefore appears once per occurrence, each time with the same id and that
			// occurrence's BEGIN and END.
			eo.id = cursor.getLong(3);
			eo.calendarId = cursor.getLong(10);
			eo.startDate = new java.util.Date( cursor.getLong(1) );
			eo.endDate = new java.util.Date( cursor.getLong(2) );
			eo.title = cursor.getString(4);
			eo.location = cursor.getString(7);
			eo.notes = cursor.getString(8);
			// ALL_DAY holds 0 or 1, and any value other than 1 counts as not all day.
			eo.allDay = (cursor.getInt(9) == 1);
			eo.url = "";
            
            String rruleString = cursor.getString( 12 );
            // A null or empty RRULE leaves recurrenceRules untouched; otherwise the parsed rule
            // also keeps the raw string.
            if (rruleString != null && rruleString.length() > 0)
            {
                Recurrence recurrence = CalendarHelper.convertRuleStringToRecurrence( rruleString );
                recurrence.recurrenceString = rruleString;
                eo.recurrenceRules.add( recurrence );
            }
            
			// Get the reminders
			Cursor reminderCursor = cr.query(
					CalendarContract.Reminders.CONTENT_URI, 
					reminderProjection, 
					CalendarContract.Reminders.EVENT_ID + " = ? ", 
					new String[] { Long.toString(eo.id) }, 
					null
				);
			
			// Reminders and attendees are fetched per row by event id, so each occurrence of a
			// recurring event repeats both queries and gets identical lists.
			reminderCursor.moveToFirst();
			while (reminderCursor.isAfterLast() == false)
			{
				EventAlarmObject alarm = new EventAlarmObject();
				// Example: a reminder 15 minutes before the start becomes -15 here and -900 after
				// the next line.
				alarm.offset = reminderCursor.getInt(3) * -1;	// reminder is in minutes so multiply by 60 to get seconds
                alarm.offset = alarm.offset * 60;               //  to keep things the same between iOS and Android
				eo.alarms.add(alarm);
				
				reminderCursor.moveToNext();
			}
			reminderCursor.close();
			
			// Get the attendees
			Cursor attendeeCursor = cr.query(
					CalendarContract.Attendees.CONTENT_URI, 
					attendeeProjection, 
					CalendarContract.Attendees.EVENT_ID + " = ? ", 
					new String[] { Long.toString(eo.id) }, 
					null
				);
			
			attendeeCursor.moveToFirst();
			while (attendeeCursor.isAfterLast() == false)
			{
				Attendee a = new Attendee();
				a.name = attendeeCursor.getString(2);
				a.email = attendeeCursor.getString(3);
				// status keeps the provider's integer attendee status code as it is.
				a.status = attendeeCursor.getInt(4);
				
				eo.attendees.add( a );
				
				attendeeCursor.moveToNext();
			}
			attendeeCursor.close();
			
			eventObjs.add( eo );
			
			cursor.moveToNext();
		}
		cursor.close();

				
        return eventObjs;
	}
	
    
    
    
	/**
	 * 
	 * @param eo
	 * @return
	 */
	public long addEvent(EventObject eo)
        throws SecurityException 
    {
        ContentResolver cr = this.extContext.getActivity().getContentResolver();
        
		// Times are epoch milliseconds from the Date fields, and the event time zone is always the
		// device default.
		ContentValues values = new ContentValues();
		values.put( CalendarContract.Events.DTSTART,		eo.startDate.getTime());
		values.put( CalendarContract.Events.DTEND,			eo.endDate.getTime());
		values.put( CalendarContract.Events.TITLE,			eo.title);
		values.put( CalendarContract.Events.EVENT_LOCATION,	eo.location);
		values.put( CalendarContract.Events.DESCRIPTION,	eo.notes);
		values.put( CalendarContract.Events.ALL_DAY,		eo.allDay ? 1 : 0 );
		// HAS_ALARM is true exactly when at least one reminder row will be inserted below.
		values.put( CalendarContract.Events.HAS_ALARM,		(eo.alarms.size() > 0) );
		values.put( CalendarContract.Events.CALENDAR_ID,	eo.calendarId );
		values.put( CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID() );
        
        // Only the first recurrence is written, because the event row holds a single RRULE.
        if (eo.recurrenceRules.size() > 0)
        {
            String rrule = CalendarHelper.convertRecurrenceToRuleString( eo.recurrenceRules.get(0) );
            if (rrule.length() > 0)
            {
                values.put( CalendarContract.Events.RRULE, rrule );
            }
        }
		
		// insert returns the new event's URI, whose last segment is its numeric id; for example, a
		// URI ending in /42 gives 42. That id links the reminder and attendee rows that follow.
		Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        long eventID = Long.parseLong( uri.getLastPathSegment() );
		
		//	Add the alarms
		for (EventAlarmObject eao : eo.alarms)
		{
			// Each alarm becomes its own alert-method reminder row, with eao.offset written as the
			// MINUTES value.
			values = new ContentValues();
			values.put( CalendarContract.Reminders.EVENT_ID, eventID );
			values.put( CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT );
			values.put( CalendarContract.Reminders.MINUTES, eao.offset );
			
			cr.insert( CalendarContract.Reminders.CONTENT_URI, values );
		}
		
		// Add attendees
		for (Attendee a : eo.attendees)
		{
			// One attendee row is inserted per Attendee, keyed by the new event id.
			values = new ContentValues();
			values.put( CalendarContract.Attendees.EVENT_ID, eventID );
			values.put( CalendarContract.Attendees.ATTENDEE_NAME, a.name );
			values.put( CalendarContract.Attendees.ATTENDEE_EMAIL, a.email );
			values.put( CalendarContract.Attendees.ATTENDEE_STATUS, a.status );
			
			cr.insert( CalendarContract.Attendees.CONTENT_URI, values );
		}

		// This is the provider's event id, the same id getEvents reports as eo.id for that event's
		// occurrences.
		return eventID;
	}

    
    
	/**
	 * 
	 * @param id The id of the event to remove
	 * 
	 * 
	 * @returns true if successful, false otherwise
	 */
	public boolean removeEvent( int id ) 
        throws SecurityException 
    {
        ContentResolver cr = this.extContext.getActivity().getContentResolver();
		
        // The id becomes the single bound argument for the "_ID = ?" selection.
        String values[] = new String[] { Long.toString(id) };
		int count = cr.delete( CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " = ? ", values );
		// count is the number of deleted event rows, so false means no row matched the id.
		return count > 0;
	}
	
	
}
