/*
 * Deletes the event whose id comes as a string in the first argument, through the context's
 * controller, and returns the controller's success flag.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.utils.Errors;

public class RemoveEventFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            CalendarContext ctx = (CalendarContext)context;

            boolean success = false;
            if (ctx.v)
            {
                // The id is only parsed when ctx.v is true, so otherwise false is returned even
                // for a non-numeric id. A parse failure here goes to Errors.handleException, and
                // null is returned.
                int eventId = Integer.parseInt( args[0].getAsString() );
                success = ctx.controller().removeEvent( eventId );
            }

            result = FREObject.newObject( success );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
