/*
 * Declares three public static string codes, each prefixed calendar:ui:, naming cancel, delete and
 * save outcomes.
 */
package com.elsarix.extension.calendar.events;

public class CalendarStatusEvent
{
    public static String    UI_CANCEL  = "calendar:ui:cancel";
    public static String    UI_DELETE  = "calendar:ui:delete";
    public static String    UI_SAVE    = "calendar:ui:save";

}
