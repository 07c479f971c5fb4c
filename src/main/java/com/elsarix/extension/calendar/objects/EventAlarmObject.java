/*
 * Plain data holder for one event alarm, described only by an integer offset.
 */
package com.elsarix.extension.calendar.objects;

public class EventAlarmObject
{

    public int offset;

    public EventAlarmObject()
    {
    }

}
