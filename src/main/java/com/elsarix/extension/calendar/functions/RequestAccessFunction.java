/*
 * Native function that asks for calendar access. It casts the incoming context to CalendarContext
 * and, when that context's v flag is set, wraps the controller's requestAccess() result as an
 * FREObject; otherwise it wraps false.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.utils.Errors;

public class RequestAccessFunction
implements FREFunction
{

    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            CalendarContext ctx = (CalendarContext) context;

            if (ctx.v)
            {
                result = FREObject.newObject(ctx.controller().requestAccess());
            }
            else
            {
                result = FREObject.newObject(false);
            }
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        // Stays null if the cast, the controller call or the wrapping throws, because result is
        // only assigned on success.
        return result;
    }

}
