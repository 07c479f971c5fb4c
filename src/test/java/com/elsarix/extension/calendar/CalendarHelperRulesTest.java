/*
 * Checks CalendarHelper's conversion between Recurrence objects and rule strings in both
 * directions: which keys are written and in what order, which keys are read back, and how an UNTIL
 * holding only a date is parsed.
 */
package com.elsarix.extension.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elsarix.extension.calendar.controller.CalendarHelper;
import com.elsarix.extension.calendar.objects.Recurrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarHelperRulesTest
{
    /**
     * Sets the four fields directly; frequency goes in lower case, and the writer turns it into
     * upper case ("daily" gives FREQ=DAILY).
     */
    private static Recurrence rule( String frequency, int interval, int endCount, Date endDate )
    {
        Recurrence recurrence = new Recurrence();
        recurrence.frequency = frequency;
        recurrence.interval = interval;
        recurrence.endCount = endCount;
        recurrence.endDate = endDate;
        return recurrence;
    }

    @Test
    public void writesCountBeforeUntilAndLeavesOutIntervalZero()
    {
        Date until = new Date( 1775000000000L );
        // With count 5 the until date is not written at all, so COUNT wins over UNTIL; interval 3
        // is written because it is not zero.
        assertEquals( "FREQ=DAILY;INTERVAL=3;COUNT=5;", CalendarHelper.convertRecurrenceToRuleString( rule( "daily", 3, 5, until ) ) );
        // Interval 0 and count 0 write neither INTERVAL nor COUNT, so UNTIL follows FREQ directly.
        String withUntil = CalendarHelper.convertRecurrenceToRuleString( rule( "monthly", 0, 0, until ) );
        assertTrue( withUntil, withUntil.startsWith( "FREQ=MONTHLY;UNTIL=" ) );

        // The instant ends in 000 milliseconds, a whole second, so reading UNTIL back can match it
        // exactly; the missing INTERVAL reads back as 0.
        Recurrence back = CalendarHelper.convertRuleStringToRecurrence( withUntil );
        assertEquals( "monthly", back.frequency );
        assertEquals( 0, back.interval );
        assertEquals( until, back.endDate );
    }

    @Test
    public void readsTheKnownKeysAndIgnoresOthers()
    {
        // BYDAY is skipped, the last key works with no trailing semicolon, and with no UNTIL the
        // endDate stays null.
        Recurrence r = CalendarHelper.convertRuleStringToRecurrence( "FREQ=WEEKLY;BYDAY=MO,WE;INTERVAL=2;COUNT=8" );
        assertEquals( "weekly", r.frequency );
        assertEquals( 2, r.interval );
        assertEquals( 8, r.endCount );
        assertNull( r.endDate );
    }

    @Test
    public void readsAnUntilThatIsADateAlone()
    {
        Recurrence r = CalendarHelper.convertRuleStringToRecurrence( "FREQ=DAILY;UNTIL=20260331" );
        // The expected value is midnight of that day in the default time zone, as
        // GregorianCalendar builds it.
        assertEquals( new GregorianCalendar( 2026, Calendar.MARCH, 31 ).getTime(), r.endDate );
    }
}
