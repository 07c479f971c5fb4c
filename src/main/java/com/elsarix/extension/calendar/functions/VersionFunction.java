/*
 * Native function that ignores its arguments and returns CalendarContext.VERSION wrapped as an
 * FREObject.
 */
package com.elsarix.extension.calendar.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.calendar.CalendarContext;

public class VersionFunction
implements FREFunction
{

    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject(CalendarContext.VERSION);
        }
        catch (FREWrongThreadException e)
        {
        }
        // Null if newObject throws FREWrongThreadException, which is caught and dropped.
        return result;
    }

}
