/*
 * Thin logging facade that forwards debug and info messages with their format parameters to
 * LogUtil, tagged with CalendarExtension.ID.
 */
package com.elsarix.extension.calendar.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.calendar.CalendarExtension;

/**
 *  Easy logging class.
 */
public class Logger
{

    public static void d( String tag, String msg, Object... params )
    {
        LogUtil.d(CalendarExtension.ID, tag, msg, params);
    }

    public static void i( String tag, String msg, Object... params )
    {
        LogUtil.i(CalendarExtension.ID, tag, msg, params);
    }

}
