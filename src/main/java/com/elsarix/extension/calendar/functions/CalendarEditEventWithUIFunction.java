/*
 * Opens the platform edit screen for an event whose id comes as a string in the first argument,
 * using an ACTION_EDIT intent on that event's content URI. As in the add flow, the intent is
 * stored in CalendarContext.editEventWithUIIntent and CalendarEditEventWithUIActivity is started
 * when that activity resolves; otherwise the intent is started directly. It returns true once
 * launched, and on an exception it logs, prints the stack trace and returns null.
 */
package com.elsarix.extension.calendar.functions;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.calendar.CalendarContext;
import com.elsarix.extension.calendar.CalendarExtension;
import com.elsarix.extension.calendar.activities.CalendarEditEventWithUIActivity;

public class CalendarEditEventWithUIFunction implements FREFunction
{

    public static String TAG = CalendarExtension.ID + "::" + CalendarEditEventWithUIFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        Log.i( TAG, "call()" );

        FREObject result = null;
        try
        {
            String eventIdString = args[0].getAsString();
            // A non-numeric id throws NumberFormatException, and the catch turns that into a null
            // result. The int widens to the long that withAppendedId takes.
            int eventId = Integer.parseInt( eventIdString );

            Uri uri = ContentUris.withAppendedId( CalendarContract.Events.CONTENT_URI, eventId );

            Intent intent = new Intent( Intent.ACTION_EDIT )
                    .setData( uri );

            Intent editEventWithUIActivity = new Intent( context.getActivity(), CalendarEditEventWithUIActivity.class );
            if (context.getActivity().getPackageManager().queryIntentActivities( editEventWithUIActivity, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER ).size() > 0)
            {
                CalendarContext.editEventWithUIIntent = intent;
                context.getActivity().startActivity( editEventWithUIActivity );
            }
            else
            {
                context.getActivity().startActivity( intent );
            }

            result = FREObject.newObject( true );
        }
        catch (Exception e)
        {
            Log.e( TAG, String.format( "ERROR::%s::%s", e.getMessage(), e.getCause() ) );
            e.printStackTrace();
        }

        return result;
    }

}
