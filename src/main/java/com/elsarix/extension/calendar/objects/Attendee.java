/*
 * Plain data holder for one event attendee: name, email and an integer status.
 */
package com.elsarix.extension.calendar.objects;

public class Attendee
{

    public String    name;
    public String    email;
    public int       status;


    public Attendee()
    {
    }

}
