/*
 * Plain data holder for one calendar: numeric id, name, display name, colour as an int, and
 * account.
 */
package com.elsarix.extension.calendar.objects;

public class CalendarObject
{
    public int    id;
    public String name;
    public String displayName;
    public int    colour;
    public String account;


    public CalendarObject()
    {

    }

}
