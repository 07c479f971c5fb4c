/*
 * Mutable data holder for one calendar event: text fields, start and end dates, an all-day flag,
 * and lists of alarms, recurrence rules and attendees.
 */
package com.elsarix.extension.calendar.objects;

import java.util.ArrayList;
import java.util.Date;

public class EventObject
{

    public long                     id;
    /**
     * Defaults to calendar id 1 unless the caller sets another.
     */
    public long                     calendarId = 1;
    public String                   title;
    public String                   notes;
    public String                   url;
    public String                   location;
    public boolean                  allDay;
    public Date                     startDate;
    public Date                     endDate;
    /**
     * All three lists start empty rather than null, so callers can add to them without a null
     * check.
     */
    public ArrayList<EventAlarmObject> alarms     = new ArrayList<EventAlarmObject>();
    public ArrayList<Recurrence>       recurrenceRules = new ArrayList<Recurrence>();
    public ArrayList<Attendee>      attendees      = new ArrayList<Attendee>();

    public EventObject()
    {
    }

}
