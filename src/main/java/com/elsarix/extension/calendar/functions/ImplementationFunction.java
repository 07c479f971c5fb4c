/*
 * Returns the CalendarContext.IMPLEMENTATION value to the caller as an FRE object.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.calendar.CalendarContext;

public class ImplementationFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject retval = null;
        try
        {
            // A FREWrongThreadException is swallowed by the empty catch, which leaves null as the
            // result.
            retval = FREObject.newObject( CalendarContext.IMPLEMENTATION );
        }
        catch (FREWrongThreadException e)
        {
        }
        return retval;
    }

}
