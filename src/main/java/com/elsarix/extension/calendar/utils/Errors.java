package com.elsarix.extension.calendar.utils;

import android.util.Log;

import com.elsarix.extension.calendar.CalendarExtension;

public class Errors
{

    /**
     * Logs the exception with its stack trace. The caller then returns its default result.
     */
    public static void handleException( Exception e )
    {
        Log.e( CalendarExtension.ID, "ERROR::" + e.getMessage(), e );
    }

}
