/*
 * Asks the context's controller whether calendar access is granted and returns that boolean, or
 * false without asking when ctx.v is false. On any exception Errors.handleException is called and
 * null is returned.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.utils.Errors;

public class HasAccessFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            CalendarContext ctx = (CalendarContext)context;
            boolean hasAccess = false;
            if (ctx.v)
            {
                hasAccess = ctx.controller().hasAccess();
            }
            result = FREObject.newObject( hasAccess );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
