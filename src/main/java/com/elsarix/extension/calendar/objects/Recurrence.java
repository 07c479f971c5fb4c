/*
 * Data holder for one recurrence rule; the constructor gives every field a non-null default except
 * endDate.
 */
package com.elsarix.extension.calendar.objects;

import java.util.Date;
import java.util.Locale;

public class Recurrence
{

    public int     interval;
    public String  frequency;
    public String  endDateString;
    public int     endCount;
    public Date    endDate;
    public String  recurrenceString;


    public Recurrence()
    {
        interval = 0;
        frequency = "";
        endDateString = "";
        endCount = 0;
        endDate = null;
        recurrenceString = "";
    }


    @Override
    public String toString()
    {
        // Uses a fixed UK locale so %d output does not vary with the device locale. For example,
        // frequency "weekly", interval 2, empty endDateString and endCount 0 give "weekly,2,,0";
        // endDate and recurrenceString are not included.
        return String.format(Locale.UK, "%s,%d,%s,%d", frequency, interval, endDateString, endCount);
    }

}
