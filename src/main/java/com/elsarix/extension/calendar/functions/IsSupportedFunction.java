/*
 * Reports true when the device runs API level 14 (Ice Cream Sandwich) or later, the level where
 * CalendarContract first appears, and false below that.
 */
package com.elsarix.extension.calendar.functions;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class IsSupportedFunction implements FREFunction
{
    public IsSupportedFunction()
    {
    }


    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Stays null if FREWrongThreadException is thrown, because that catch does nothing.
        FREObject retval = null;
        try
        {
            retval = FREObject.newObject( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH );
        }
        catch (FREWrongThreadException e)
        {
        }
        return retval;
    }

}
