/*
 * Returns the controller's authorisation status string to the caller, or an empty string without
 * asking the controller when ctx.v is false. On any exception Errors.handleException is called and
 * null is returned instead of a string.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.utils.Errors;

public class AuthorisationStatusFunction implements FREFunction
{
    public static final String TAG = "AuthorisationStatusFunction";

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            CalendarContext ctx = (CalendarContext)context;
            String status = "";
            if (ctx.v)
            {
                status = ctx.controller().authorisationStatus();
            }
            result = FREObject.newObject( status );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return result;
    }

}
